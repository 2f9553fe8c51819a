/*
 * Mutable cart bean whose items, coupons and discounts are Java lists walked through implicit
 * Scala conversions. Lookups scan linearly and return the first match, and money sums start at
 * Money.zero, so an empty list yields zero.
 */
package com.pj.bean

import com.elneren.bean.{CartDiscount, ExpiredCartItem}
import scala.beans.BeanProperty

import scala.collection.JavaConversions._

class Cart(
	@BeanProperty var store:Store,
	@BeanProperty var visitor:Visitor,
	@BeanProperty var items:java.util.List[CartItem],
	@BeanProperty var expiredItems:java.util.List[ExpiredCartItem],
	@BeanProperty var coupons:java.util.List[CartCoupon],
	@BeanProperty var discounts:java.util.List[CartDiscount]

	) extends Beanable {

	def this() = this(null, null, null, null, null, null)

	/**
	 * Sums quantities of items whose unit belongs to the product; e.g. two matching items with
	 * quantities 2 and 3 give 5.
	 */
	def quantityByProduct(product:Product) = {
		var qty = 0
		for (ci <- items) {
			if (product.hasUnit(ci.unitId)) {
				qty += ci.quantity
			}
		}
		qty
	}

	/**
	 * Overwrites the quantity of the first item with this unit, else appends a new item carrying
	 * this cart's id; the quantity is stored as given, even zero.
	 */
	def update(uid:Int, qty:Int):CartItem = {
		for (ci <- items) {
			if (ci.unitId == uid) {
				ci.quantity = qty
				return ci
			}
		}
		val ci = new CartItem()
		ci.cartId = id
		ci.unitId = uid
		ci.quantity = qty
		items.add(ci)
		ci
	}

	/**
	 * Same lookup as itemByUnit, returning null instead of None.
	 */
	def cartItemByUnit(unitId:Int):CartItem = itemByUnit(unitId).getOrElse(null)

	def itemByUnit(unitId:Int):Option[CartItem] = {
		for(item <- items) {
			if(item.unitId == unitId){
				return Some(item)
			}
		}
		None
	}

	def hasUnit(unitId:Int):Boolean = itemByUnit(unitId) != None

	def coupon(couponId:Int):Option[CartCoupon] = {
		for(coupon <- coupons) {
			if(coupon.couponId == couponId) {
				return Some(coupon)
			}
		}
		None
	}

	def discountByCoupon(id:Int) = {
		var d = Money.zero
		for (cd <- discounts) {
			if (cd.coupon.couponId == id) {
				d = d.plus(cd.discount)
			}
		}
		d
	}

	def itemTotal(includeDiscounts:Boolean) = {
		var total = Money.zero
		for (i <- items) {
			total = total.plus(i.total(includeDiscounts))
		}
		total
	}

	def itemDiscountTotal() = {
		var total = Money.zero
		for (i <- items) {
			total = total.plus(i.discountTotal)
		}
		total
	}

	def cartDiscountTotal() = {
		var total = Money.zero
		for (cd <- discounts) {
			total = total.plus(cd.discount)
		}
		total
	}

	def discountTotal() = {
		itemDiscountTotal.plus(cartDiscountTotal)
	}

	private def z(m:Money) = if (m == null) Money.zero else m
}
