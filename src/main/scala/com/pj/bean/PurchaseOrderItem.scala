/*
 * Purchase-order line tracking ordered quantity, per-unit cost adjustments and receipts, with the
 * Receipt and Cost records in the companion. The net received count drives received,
 * expectedUnitCount and the limit in createReceipt.
 */
package com.pj.bean

import scala.beans.BeanProperty
import com.pj.bean.PurchaseOrderItem._
import collection.JavaConversions._

class PurchaseOrderItem(
	@BeanProperty var purchaseOrderId:Int,
	@BeanProperty var unit:Unit,
	@BeanProperty var quantity:Int,
	@BeanProperty var costs:java.util.List[Cost],
	@BeanProperty var receipts:java.util.List[Receipt],
	@BeanProperty var isActive:Boolean
	) extends Beanable {

	def this() = this(0, null, 0, null, null, false)

	def costPerUnit() = {
		var cost = Money.zero
		for (c <- costs) {
			cost = cost.plus(c.costDiff)
		}
		cost
	}

	def received() = {
		totalReceipts == quantity
	}

	def itemTotal() = {
		costPerUnit.times(quantity)
	}
	
	/**
	 * Each receipt adds receivedCount and subtracts returnedCount; a null list counts as zero,
	 * e.g. receipts (5,1) and (3,0) give 7.
	 */
	def totalReceipts() = {
		if (receipts == null) {
			0
		} else {
			var total = 0
			for (r <- receipts) {
				total = total + r.receivedCount - r.returnedCount
			}
			total
		}
	}

	def expectedUnitCount() = {
		quantity - totalReceipts
	}

	/**
	 * Allows at most the outstanding quantity, e.g. 10 ordered with 7 net received allows 3; the
	 * Receipt is returned, not added to receipts.
	 */
	def createReceipt(received:Int, returned:Int) = {
		if (received > quantity - totalReceipts) {
			throw new IllegalArgumentException("Cannot receive more than quantity")
		} else {
			new Receipt(id, received, returned)
		}
	}
}

object PurchaseOrderItem {

	class Receipt (
		@BeanProperty var purchaseOrderItemId:Int,
		@BeanProperty var receivedCount:Int,
		@BeanProperty var returnedCount:Int
		) extends Beanable {

		def this() = this(0, 0, 0)
	}

	class Cost (
		@BeanProperty var purchaseOrderItemId:Int,
		@BeanProperty var costDiff:Money
		) extends Beanable {

		def this() = this(0, null)
	}
}
