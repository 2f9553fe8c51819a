/*
 * Cart line bean pricing a unit at pricePerUnit times quantity, less the sum of its coupon
 * discounts when requested; toOrderItem copies unit, quantity and price into an OrderItem.
 */
package com.pj.bean

import com.elneren.bean.CartItemDiscount
import scala.beans.BeanProperty
import collection.JavaConversions._

class CartItem(
	@BeanProperty var cartId:Int,
	@BeanProperty var unitId:Int,
	@BeanProperty var pricePerUnit:Money,
	@BeanProperty var quantity:Int,
	@BeanProperty var discounts:java.util.List[CartItemDiscount]

	) extends Beanable {

	def this() = this(0, 0, null, 0, null)

	def discountByCoupon(id:Int) = {
		var d = Money.zero
		for (cid <- discounts) {
			if (cid.coupon.couponId == id) {
				d = d.plus(cid.discount)
			}
		}
		d
	}

	/**
	 * Example: price 10.00, quantity 3 and discounts of 2.00 and 1.00 give 30.00, or 27.00 when
	 * discounts are included.
	 */
	def total(includeDiscounts:Boolean) = {
		var total = pricePerUnit.times(quantity)
		if (includeDiscounts) {
			total = total.minus(discountTotal)
		}
		total
	}

	def discountTotal() = {
		var d = Money.zero
		for (cid <- discounts) {
			d = d.plus(cid.discount)
		}
		d
	}

	def isDiscounted() = discountTotal.isPlus

	def toOrderItem() = {
		val oi = new OrderItem()
		oi.setUnit(new Unit(unitId))
		oi.setQuantity(quantity)
		oi.setPricePerUnit(pricePerUnit.asCurrencyAmount)
		oi
	}
}
