/*
 * Display-ready cart line with product details; an optional per-unit discount lowers the unit
 * price and yields the line's total discount.
 */
package com.pj.bean

import scala.beans.BeanProperty

class RichCartItem(
	@BeanProperty var cartId:Int,
	@BeanProperty var unitId:Int,
	@BeanProperty var productId:Int,
	@BeanProperty var sku:String,
	@BeanProperty var name:String,
	@BeanProperty var variations:Seq[Variation],
	@BeanProperty var quantity:Int,
	@BeanProperty var originalPricePerUnit:Money,
	@BeanProperty var discountPerUnit:Option[Money]
	) extends Beanable {

	def pricePerUnit() = discountPerUnit match {
		case None => originalPricePerUnit
		case Some(d) => originalPricePerUnit minus d
	}

	def totalDiscount() = discountPerUnit match {
		case None => None
		case Some(d) => Some(discountPerUnit.get times quantity)
	}
	
	/**
	 * Example: original price 20.00, discount 5.00 and quantity 2 give a unit price of 15.00, a
	 * total of 30.00 and a discount of 10.00.
	 */
	def total() = pricePerUnit times quantity

	def isDiscounted() = totalDiscount.isDefined
}
