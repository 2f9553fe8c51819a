/*
 * Pairs a cart id and a unit id with an expiry date; apply copies both ids from a cart item and
 * stamps the current time.
 */
package com.elneren.bean

import java.util.Date
import com.pj.bean.CartItem
import scala.beans.BeanProperty

class ExpiredCartItem (
        @BeanProperty var cartId: Int,
        @BeanProperty var unitId: Int,
        @BeanProperty var expiredDate: Date
) extends HasId {
	
	// No args constructor
	def this() = this(
	                 cartId = 0,
	                 unitId = 0,
	                 expiredDate = null
	         )
}

object ExpiredCartItem {
    def apply(i: CartItem): ExpiredCartItem = new ExpiredCartItem(i.cartId, i.unitId, new Date)
}
