/*
 * Spring components hook into change events for orders, batches, products and visitors. Each
 * callback works out which top-level record the change touched and queues that record's id with
 * SearchTransactionUtils, so its search entry can be refreshed. Changes to attributes, items,
 * payments, memberships and notes are traced back to their parent id. Some go straight through the
 * event's foreign key. Others first look up the child row through an injected query bean. The
 * before-delete hooks read the row before it is removed, queue its owner, and always return true.
 */
package com.elneren.search.plugin

import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Component
import com.pj.bean._
import com.pj.plugin._
import com.pj.model._
import com.elneren.util.Logger
import com.elneren.search.txn.SearchTransactionUtils

@Component
class OrderUpdateSearchPlugin extends OrderUpdatePluginAdapter("OrderUpdateSearchPlugin") with Logger {

  /**
   * Injected by Spring; used to resolve order item ids and payment sub-record ids back to their
   * order.
   */
  @Autowired
  var orderQuery:OrderQuery = _

  // Runs in the constructor body, so the name and version are set before the plugin is registered.
  setName("Order Update Search Index Plugin")
  setVersion("0.0")

  // Order
  
  override def afterCreateOrder(o:Order, id:Int) = {
    if (log.isDebugEnabled) {
      log.debug("Adding order to index update: " + id)
    }
    // Besides the order, the visitor who placed it is queued too, so that visitor's index entry is
    // rebuilt as well.
    SearchTransactionUtils.addOrder(id)
    SearchTransactionUtils.addVisitor(o.getVisitor.getId)
  }
  override def afterUpdateOrder(o:Order) = {
    if (log.isDebugEnabled) {
      log.debug("Adding order to index update: " + o.getId)
    }
    SearchTransactionUtils.addOrder(o.getId)
    SearchTransactionUtils.addVisitor(o.getVisitor.getId)
  }
  
  // Order Attribute
  
  override def afterCreateOrderAttribute(av:AttributeValue, id:Int) = {
    // For order attributes, objectId is the order id itself, so no lookup is needed.
    SearchTransactionUtils.addOrder(av.getObjectId)
  }
  override def afterUpdateOrderAttribute(av:AttributeValue) = {
    SearchTransactionUtils.addOrder(av.getObjectId)
  }
  /**
   * The deleted count is ignored, so the order is queued even when nothing was deleted.
   */
  override def afterDeleteOrderAttributesByOrderAndName(oid:Int, name:String, count:Int) = {
    SearchTransactionUtils.addOrder(oid)
  }
  
  // Order Item 
  
  override def afterCreateOrderItem(oi:OrderItem, id:Int) = {
    SearchTransactionUtils.addOrder(oi.getOrderId)
  }
  override def afterUpdateOrderItem(oi:OrderItem) = {
    SearchTransactionUtils.addOrder(oi.getOrderId)
  }

  // Order Item Attribute

  override def afterCreateOrderItemAttribute(av:AttributeValue, id:Int) = {
    // For item attributes, objectId is the order item id, so the item is fetched to reach its
    // order.
    val i = orderQuery.findOrderItemById(av.getObjectId)
    SearchTransactionUtils.addOrder(i.getOrderId)
  }
  override def afterUpdateOrderItemAttribute(av:AttributeValue) = {
    val i = orderQuery.findOrderItemById(av.getObjectId)
    SearchTransactionUtils.addOrder(i.getOrderId)
  }
  
  // Payment
  
  override def afterCreatePayment(p:Payment, id:Int) = {
    SearchTransactionUtils.addOrder(p.getOrderId)
  }
  override def afterCreatePendingPayment(p:PendingPayment, id:Int) = {
    // The pending payment id is mapped to its parent payment, which carries the order id. The same
    // pattern is used for received, refunded and canceled payments below.
    val pp = orderQuery.findPaymentByPendingPayment(p.getId)
    SearchTransactionUtils.addOrder(pp.getOrderId)
  }
  override def afterCreateReceivedPayment(p:ReceivedPayment, id:Int) = {
    val rp = orderQuery.findPaymentByReceivedPayment(p.getId)
    SearchTransactionUtils.addOrder(rp.getOrderId)
  }
  override def afterCreateRefundedPayment(p:RefundedPayment, id:Int) = {
    val rp = orderQuery.findPaymentByRefundedPayment(p.getId)
    SearchTransactionUtils.addOrder(rp.getOrderId)
  }
  override def afterCreateCanceledPendingPayment(p:CanceledPendingPayment, id:Int) = {
    val cpp = orderQuery.findPaymentByCanceledPendingPayment(p.getId)
    SearchTransactionUtils.addOrder(cpp.getOrderId)
  }
  override def afterCreateReceivedPaymentAttribute(av:AttributeValue, id:Int) = {
    // Here the attribute's objectId is treated as a received-payment id, then resolved to the
    // payment and its order.
    val p = orderQuery.findPaymentByReceivedPayment(av.getObjectId)
    SearchTransactionUtils.addOrder(p.getOrderId)
  }
}

@Component
class BatchUpdateSearchPlugin extends BatchUpdatePluginAdapter("BatchUpdateSearchPlugin") with Logger {

  setName("Batch Update Search Index Plugin")
  setVersion("0.0")

  override def afterCreateBatch(b:Batch, id:Int) = {
    if (log.isDebugEnabled) {
      log.debug("Adding batch to index update: " + id)
    }
    SearchTransactionUtils.addBatch(id)
  }
  override def afterUpdateBatch(b:Batch) = {
    if (log.isDebugEnabled) {
      log.debug("Adding batch to index update: " + b.getId)
    }
    SearchTransactionUtils.addBatch(b.getId)
  }
  override def afterAddOrderToBatch(bid:Int, oid:Int) = {
    // A change to batch membership alters both records, so both the batch and the order are
    // queued.
    SearchTransactionUtils.addBatch(bid)
    SearchTransactionUtils.addOrder(oid)
  }
  override def afterRemoveOrderFromBatch(bid:Int, oid:Int) = {
    SearchTransactionUtils.addBatch(bid)
    SearchTransactionUtils.addOrder(oid)
  }
  override def afterAddOrdersToBatch(bid:Int, oids:Array[Int]) = {
    SearchTransactionUtils.addBatch(bid)
    // Each order in the array is queued once per entry; an empty array queues only the batch.
    for (oid <- oids) {
      SearchTransactionUtils.addOrder(oid)
    }
  }
  override def afterDeleteBatch(id:Int) = {
    // The deleted batch is still queued by id, so its index entry is handled in the same update.
    SearchTransactionUtils.addBatch(id)
  }
}

@Component
class ProductUpdateSearchPlugin extends ProductUpdatePluginAdapter("ProductUpdateSearchPlugin") with Logger {
  
  /**
   * Injected by Spring; used only to read a product attribute before it is deleted.
   */
  @Autowired
  var productQuery:ProductQuery = _

  setName("Product Update Search Index Plugin")
  setVersion("0.0")

  override def afterCreateProduct(p:Product, id:Int) = {
    SearchTransactionUtils.addProduct(id)
  }
  override def afterUpdateProduct(p:Product) = {
    SearchTransactionUtils.addProduct(p.getId)
  }
  override def afterCreateProductAttribute(av:AttributeValue, id:Int) = {
    SearchTransactionUtils.addProduct(av.getObjectId)
  }
  override def afterUpdateProductAttribute(av:AttributeValue) = {
    SearchTransactionUtils.addProduct(av.getObjectId)
  }
  override def beforeDeleteProductAttribute(id:Int):Boolean = {
    // Reads the attribute by id to learn its product id before deletion, then queues that product.
    val v = productQuery.findProductAttributeById(id)
    SearchTransactionUtils.addProduct(v.getObjectId)
    true
  }
}

@Component
class VisitorUpdateSearchPlugin extends VisitorUpdatePluginAdapter("VisitorUpdateSearchPlugin") with Logger {
  
  @Autowired
  var visitorQuery:VisitorQuery = _

  setName("Visitor Update Search Index Plugin")
  setVersion("0.0")

  override def afterCreateVisitor(v:Visitor, id:Int) = {
    SearchTransactionUtils.addVisitor(id)
  }
  override def afterUpdateVisitor(v:Visitor) = {
    SearchTransactionUtils.addVisitor(v.getId)
  }
  override def afterCreateMembership(m:Membership, id:Int) = {
    SearchTransactionUtils.addVisitor(m.getVisitorId)
  }
  override def afterUpdateMembership(m:Membership) = {
    SearchTransactionUtils.addVisitor(m.getVisitorId)
  }
  /**
   * The count is ignored; the visitor is queued even if no memberships were removed.
   */
  override def afterDeleteMembershipsByVisitor(id:Int, count:Int) = {
    SearchTransactionUtils.addVisitor(id)
  }
  override def afterDeleteMembership(mid:Int) = {
    // The membership is looked up by id after the delete hook fires, to find its visitor.
    val m = visitorQuery.findMembershipById(mid)
    SearchTransactionUtils.addVisitor(m.getVisitorId)
  }
  override def afterCreateVisitorNote(note:Note, id:Int) = {
    SearchTransactionUtils.addVisitor(note.getVisitorId)
  }
  override def afterUpdateVisitorNote(note:Note) = {
    SearchTransactionUtils.addVisitor(note.getVisitorId)
  }
  override def beforeDeleteVisitorNote(nid:Int):Boolean = {
    // Reads the note while it still exists to get its visitor id, queues that visitor, and returns
    // true.
    val n = visitorQuery.findVisitorNoteById(nid)
    SearchTransactionUtils.addVisitor(n.getVisitorId)
    true
  }
  override def afterCreateVisitorAttribute(av:AttributeValue, id:Int) = {
    SearchTransactionUtils.addVisitor(av.getObjectId)
  }
  override def afterUpdateVisitorAttribute(av:AttributeValue) = {
    SearchTransactionUtils.addVisitor(av.getObjectId)
  }
  override def beforeDeleteVisitorAttribute(id:Int):Boolean = {
    // Same pattern as note deletion: the attribute's objectId is the visitor id, read before
    // removal.
    val v = visitorQuery.findVisitorAttributeById(id)
    SearchTransactionUtils.addVisitor(v.getObjectId)
    true
  }
}
