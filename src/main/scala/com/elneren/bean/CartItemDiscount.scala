/*
 * Records a coupon applied to one cart item, referenced by cartItemId, together with its discount
 * amount.
 */
package com.elneren.bean

import com.pj.bean.{Money, CartCoupon}
import scala.beans.BeanProperty

class CartItemDiscount (
        @BeanProperty var cartItemId: Int,
		@BeanProperty var coupon: CartCoupon,
		@BeanProperty var discount: Money
) extends HasId {

	// No args constructor
	def this() = this(
	                 cartItemId = 0,
	                 coupon = null,
	                 discount = null
	         )
}
