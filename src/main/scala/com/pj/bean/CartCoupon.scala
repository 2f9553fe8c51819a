/*
 * Links a coupon to a cart by their ids.
 */
package com.pj.bean

import scala.beans.BeanProperty

class CartCoupon(
	@BeanProperty var cartId:Int,
	@BeanProperty var couponId:Int
	) extends Beanable {

	def this() = this(0, 0)
}
