/*
 * Two Spring plugins react to after-change hooks for batches and orders by recording the ids of
 * touched objects as ObjectUpdate entries. Each entry goes to an ObjectUpdateUpdate chosen by
 * qualifier, either "batch" or "order". A change to a child of an order, such as an item,
 * attribute or payment, is recorded under the owning order's id, sometimes found through an
 * OrderQuery lookup. Adding or removing orders from a batch records the batch and every affected
 * order.
 */
package com.elneren.model.plugin

import com.elneren.bean.ObjectUpdate
import com.elneren.model.ObjectUpdateUpdate
import com.elneren.util.Logger
import com.pj.bean._
import com.pj.model.OrderQuery
import com.pj.plugin.{OrderUpdatePluginAdapter, BatchUpdatePluginAdapter}
import org.springframework.beans.factory.annotation.{Qualifier, Autowired}
import org.springframework.stereotype.Component

@Component
class BatchUpdateUpdatePlugin extends BatchUpdatePluginAdapter("BatchUpdateUpdatePlugin") with Logger {
	/**
	 * Both stores are field-injected, so they stay null until Spring wires the bean, and a hook
	 * called before that fails.
	 */
	@Autowired @Qualifier("batch")
	var batchUpdateUpdate: ObjectUpdateUpdate = null
	@Autowired @Qualifier("order")
	var orderUpdateUpdate: ObjectUpdateUpdate = null
	setName("Batch Update Update Plugin")
	setVersion("0.0")

	/**
	 * Records the id argument, not b.getId.
	 */
	override def afterCreateBatch(b: Batch, id: Int) {
		batchUpdateUpdate.create(new ObjectUpdate(id))
	}

	override def afterUpdateBatch(b: Batch) {
		batchUpdateUpdate.create(new ObjectUpdate(b.getId))
	}

	override def afterAddOrderToBatch(bid: Int, oid: Int) {
		batchUpdateUpdate.create(new ObjectUpdate(bid))
		orderUpdateUpdate.create(new ObjectUpdate(oid))
	}

	override def afterRemoveOrderFromBatch(bid: Int, oid: Int) {
		batchUpdateUpdate.create(new ObjectUpdate(bid))
		orderUpdateUpdate.create(new ObjectUpdate(oid))
	}

	/**
	 * Makes one batch record plus one order record per element. An empty array gives only the
	 * batch record, and a repeated id is recorded again.
	 */
	override def afterAddOrdersToBatch(bid: Int, oids: Array[Int]) {
		batchUpdateUpdate.create(new ObjectUpdate(bid))
		oids.foreach( id =>
				orderUpdateUpdate.create(new ObjectUpdate(id))
		)
	}

	/**
	 * A deleted batch is still recorded by its id.
	 */
	override def afterDeleteBatch(id: Int) {
		batchUpdateUpdate.create(new ObjectUpdate(id))
	}
}

@Component
class OrderUpdateUpdatePlugin extends OrderUpdatePluginAdapter("OrderUpdateUpdatePlugin") with Logger {
	@Autowired
	var orderQuery: OrderQuery = null
	@Autowired @Qualifier("order")
	var orderUpdateUpdate: ObjectUpdateUpdate = null
	setName("Order Update Update Plugin")
	setVersion("0.0")

	override def afterCreateOrder(o: Order, id: Int) {
		// The guard skips building the message string when debug is off.
		if (log.isDebugEnabled) log.debug("Adding order to updates: " + id)
		orderUpdateUpdate.create(new ObjectUpdate(id))
	}

	override def afterUpdateOrder(o: Order) {
		if (log.isDebugEnabled) log.debug("Adding order to updates: " + o.getId)
		orderUpdateUpdate.create(new ObjectUpdate(o.getId))
	}

	/**
	 * The attribute's getObjectId is taken as the order id, and the new attribute's own id is
	 * ignored.
	 */
	override def afterCreateOrderAttribute(av: AttributeValue, id: Int) {
		orderUpdateUpdate.create(new ObjectUpdate(av.getObjectId))
	}

	override def afterUpdateOrderAttribute(av: AttributeValue) {
		orderUpdateUpdate.create(new ObjectUpdate(av.getObjectId))
	}

	override def afterDeleteOrderAttributesByOrderAndName(oid: Int, name: String, count: Int) {
		orderUpdateUpdate.create(new ObjectUpdate(oid))
	}

	/**
	 * Item changes are recorded under the item's getOrderId.
	 */
	override def afterCreateOrderItem(oi: OrderItem, id: Int) {
		orderUpdateUpdate.create(new ObjectUpdate(oi.getOrderId))
	}

	override def afterUpdateOrderItem(oi: OrderItem) {
		orderUpdateUpdate.create(new ObjectUpdate(oi.getOrderId))
	}

	override def afterCreateOrderItemAttribute(av: AttributeValue, id: Int) {
		// For an item attribute, getObjectId is an item id, so the item is loaded to reach its
		// order.
		val i = orderQuery.findOrderItemById(av.getObjectId)
		orderUpdateUpdate.create(new ObjectUpdate(i.getOrderId))
	}

	override def afterUpdateOrderItemAttribute(av: AttributeValue) {
		val i = orderQuery.findOrderItemById(av.getObjectId)
		orderUpdateUpdate.create(new ObjectUpdate(i.getOrderId))
	}

	override def afterCreatePayment(p: Payment, id: Int) {
		orderUpdateUpdate.create(new ObjectUpdate(p.getOrderId))
	}

	override def afterCreatePendingPayment(p: PendingPayment, id: Int) {
		// Finds the Payment linked to the pending payment's id and records that payment's order.
		val pp = orderQuery.findPaymentByPendingPayment(p.getId)
		orderUpdateUpdate.create(new ObjectUpdate(pp.getOrderId))
	}

	override def afterCreateReceivedPayment(p: ReceivedPayment, id: Int) {
		val rp = orderQuery.findPaymentByReceivedPayment(p.getId)
		orderUpdateUpdate.create(new ObjectUpdate(rp.getOrderId))
	}

	override def afterCreateRefundedPayment(p: RefundedPayment, id: Int) {
		val rp = orderQuery.findPaymentByRefundedPayment(p.getId)
		orderUpdateUpdate.create(new ObjectUpdate(rp.getOrderId))
	}

	override def afterCreateCanceledPendingPayment(p: CanceledPendingPayment, id: Int) {
		val cpp = orderQuery.findPaymentByCanceledPendingPayment(p.getId)
		orderUpdateUpdate.create(new ObjectUpdate(cpp.getOrderId))
	}

	override def afterCreateReceivedPaymentAttribute(av: AttributeValue, id: Int) {
		// The attribute's getObjectId is used as a received-payment id to find the payment and its
		// order.
		val p = orderQuery.findPaymentByReceivedPayment(av.getObjectId)
		orderUpdateUpdate.create(new ObjectUpdate(p.getOrderId))
	}
}
