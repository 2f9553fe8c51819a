/*
 * Pairs a cart id with a full Coupon object rather than its id.
 */
package com.pj.bean

import scala.beans.BeanProperty

class RichCartCoupon(
	@BeanProperty var cartId:Int,
	@BeanProperty var coupon:Coupon) extends Beanable
