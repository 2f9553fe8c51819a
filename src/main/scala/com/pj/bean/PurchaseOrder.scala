/*
 * Purchase-order bean whose aggregates each walk the items list and delegate to PurchaseOrderItem
 * for receipt status, unit counts and money totals. Lookups by item id scan linearly, returning
 * null or false when absent.
 */
package com.pj.bean

import com.elneren.bean.Searchable

import java.util.Date
import scala.beans.BeanProperty
import collection.JavaConversions._

class PurchaseOrder(
	@BeanProperty var externalId:String,
	@BeanProperty var vendor:Vendor,
	@BeanProperty var tax:Money,
	@BeanProperty var shippingPrice:Money,
	@BeanProperty var requestedByDate:Date,
	@BeanProperty var shipByDate:Date,
	@BeanProperty var fob:Boolean,
	@BeanProperty var buyer:String,
	@BeanProperty var terms:String,
	@BeanProperty var taxId:String,
	@BeanProperty var items:java.util.List[PurchaseOrderItem],
	@BeanProperty var shipVia:String,
	@BeanProperty var isActive:Boolean
) extends Beanable with Searchable {

	def this() = this(null, null, null, null, null, null, false, null, null, null, null, null, false)

	/**
	 * True only if every item is fully received; an empty item list yields true.
	 */
	def received() = {
		var rec = true
		for (poi <- items) {
			rec = rec && poi.received
		}
		rec
	}

	/**
	 * Units still awaited across all items; e.g. quantities 10 and 5 with 4 and 5 net received
	 * give 6.
	 */
	def expectedUnitCount() = {
		var total = 0
		for (poi <- items) {
			total += poi.expectedUnitCount
		}
		total
	}
	
	def totalUnits() = {
		var total = 0
		for (item <- items) {
			total += item.quantity
		}
		total
	}

	def totalReceipts() = {
		var total = 0
		for (item <- items) {
			total += item.totalReceipts
		}
		total
	}

	/**
	 * Items not yet fully received, in list order.
	 */
	def outstanding():Seq[PurchaseOrderItem] = {
		for (item <- items if !item.received) yield item
	}

	def itemTotal() = {
		var total = Money.zero
		for (poi <- items) {
			total = total.plus(poi.itemTotal)
		}
		total
	}

	/**
	 * Item costs plus tax plus shipping; e.g. items 100.00, tax 8.00 and shipping 5.00 give
	 * 113.00.
	 */
	def total = itemTotal.plus(tax).plus(shippingPrice)
	
	def purchaseOrderItem(id:Int):PurchaseOrderItem = {
		for (item <- items) {
			if (item.id == id) {
				return item
			}
		}
		null
	}
	
	def item(id:Int) = purchaseOrderItem(id)

	def hasPurchaseOrderItem(id:Int):Boolean = {
		for (item <- items) {
			if (item.id == id) {
				return true
			}
		}
		false
	}
	
	def hasItem(id:Int) = hasPurchaseOrderItem(id)
}
