/*
 * Display-ready cart whose optional money fields stay None until known; item totals come from
 * RichCartItem, and the discount and grand totals combine those options.
 */
package com.pj.bean

import scala.beans.BeanProperty

import scala.collection.JavaConversions._

class RichCart(
	@BeanProperty var store:Store,
	@BeanProperty var visitor:Option[Visitor],
	@BeanProperty var shippingAddress:Option[Address],
	@BeanProperty var billingAddress:Option[Address],
	@BeanProperty var items:java.util.List[RichCartItem],
	@BeanProperty var coupons:java.util.List[RichCartCoupon],
	@BeanProperty var discount:Option[Money],
	@BeanProperty var tax:Option[Money],
	@BeanProperty var shipping:Option[Money]
	) extends Beanable {

	def itemTotal() = {
		var total = Money.zero
		for(i <- items) {
			total = total.plus(i.total)
		}
		total
	}

	/**
	 * None when no item has a discount; otherwise the sum of the item discounts that exist.
	 */
	def itemDiscountTotal() = {
		var total:Option[Money] = None
		for(i <- items) {
			total = i.totalDiscount match {
				case Some(d) => if (total == None) Some(d) else Some(d plus total.get)
				case None => total
			}
		}
		total
	}

	def discountTotal() = itemDiscountTotal match {
		case None => discount match {
			case None => None
			case Some(d) => Some(d)
		}
		case Some(i) => discount match {
			case None => Some(i)
			case Some(d) => Some(i plus d)
		}
	}

	/**
	 * Defined only once both shipping and tax are; then items plus shipping plus tax, less any
	 * cart discount, e.g. 50.00 + 5.00 + 4.00 - 3.00 = 56.00.
	 */
	def grandTotal() = {
		if(shipping.isDefined && tax.isDefined) {
			var total = itemTotal.plus(shipping.get.plus(tax.get))
			discount match {
				case Some(d) => total = total.minus(d)
				case None => total
			}
			Some(total)
		} else {
			None
		}
	}
}
