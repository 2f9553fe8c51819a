/*
 * Purchase order extended with a collection of SKUs for searches.
 */
package com.pj.bean

import scala.beans.BeanProperty

/** 
 * Special purchase order used for searches
 * */
class POSearch extends PurchaseOrder {

	@BeanProperty var skus:java.util.Collection[String] = null

	/**
	 * Copies the id and each order field by reference, so items and other objects are shared with
	 * the source order; skus stays null.
	 */
	def this(po:PurchaseOrder) = {
		this()
		this.id = po.id
		this.externalId = po.externalId
		this.vendor = po.vendor
		this.tax = po.tax
		this.shippingPrice = po.shippingPrice
		this.requestedByDate = po.requestedByDate
		this.shipByDate = po.shipByDate
		this.fob = po.fob
		this.buyer = po.buyer
		this.terms = po.terms
		this.taxId = po.taxId
		this.items = po.items
		this.shipVia = po.shipVia
		this.isActive = po.isActive
		this.creationDate = po.creationDate
		this.lastUpdatedDate = po.lastUpdatedDate
	}
}

object POSearch {

}
