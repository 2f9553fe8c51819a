package com.elneren.bean

import com.pj.bean.{Money, CartCoupon}
import scala.beans.BeanProperty

/**
 * Discount earned by a coupon on the whole cart.
 */
class CartDiscount
(
		// id comes from HasId
		@BeanProperty var coupon: CartCoupon,
		@BeanProperty var discount: Money 
) extends HasId {

	// No args constructor
	def this() = this(
	                 coupon = null,
	                 discount = null
	         )
}
