/*
 * Calls the batch query and update models directly, inside transactions the test opens itself, and
 * checks that the generic batch and batch-order models read the same rows as the shop's own. JUnit
 * builds a new instance for each test method, so o1 and o2 are made again for every test.
 */
package com.pj.batch

import scala.collection.JavaConversions._

import org.junit.Assert._
import org.junit.Test

import com.pj.WebApp
import com.pj.batch.Batches._
import com.pj.model.BatchSummaryQuery
import com.pj.order.Orders
import com.pj.payment.Payments
import com.pj.product.Catalogue
import com.pj.visitor.Fixture
import com.elneren.model.{BatchOrderQuery, NotFoundException}

/** The batch models' calls on batches and orders of the test's own. */
class BatchModelTest {
  val units = Catalogue.product(9, 9).getUnits
  val (o1, o2) = (order(Fixture.register(), (units.get(0), 2)), order(customer("Dee", "Capital City"), (units.get(1), 1)))

  @Test def batchQueryAndUpdateReadAndWriteBatchesAndTheirOrders() {
    val b = new com.pj.bean.Batch
    b.setName(Fixture.unique("Model")); b.setActive(true)
    val id = WebApp.inTransaction(update.createBatch(b))
    WebApp.inTransaction { update.addOrdersToBatch(id, Array(o1.getId, o2.getId)); update.touchBatch(id) }
    assertEquals(Seq(o1.getId, o2.getId), Orders.query.findOrderIdsByBatch(id).toSeq)
    assertEquals(b.getName, query.findById(id).getName)
    val count = query.findCount
    assertEquals((count, count), (query.findBatchCount, query.findAll.size))
    // An offset of count - 1 with a limit of 1 picks the last batch, the one just made, and both
    // paged finders agree.
    assertEquals(Seq(id), query.findAll(count - 1, 1).map(_.getId))
    assertEquals(Seq(id), query.findAllBatches(count - 1, 1).map(_.getId))
    Payments.service.createReceived(Orders.query.findPaymentMethodByName("cash"), o1.getId, Payments.usd(700))
    // The 700 in cash on o1 is the batch's received total; nothing was pending, refunded or
    // cancelled, so those lists are empty.
    assertEquals(Seq(("cash", 700L)), query.findBatchReceivedTotalByBatch(id).map(r => (r.getMethod.getName, r.getTotal.getPence)))
    assertTrue(Seq(query.findBatchPendingTotalByBatch(id), query.findBatchRefundedTotalByBatch(id),
      query.findBatchCanceledPendingTotalByBatch(id)).forall(_.isEmpty))

    val summaries = WebApp.bean[BatchSummaryQuery]("batchSummaryQuery")
    assertEquals((2, count), (summaries.findById(id).getOrderCount, summaries.findCount))
    assertEquals(Seq(2), summaries.findAll(count - 1, 1).map(_.getOrderCount))

    WebApp.inTransaction(update.deleteBatch(id))
    // Deleting only marks the batch inactive, so it can still be read.
    assertFalse(query.findBatchById(id).isActive)
  }

  @Test def theGenericBatchAndBatchOrderModelsReadTheSameRows() {
    val batches = WebApp.bean[com.elneren.model.BatchQuery]("elnerenBatchQuery")
    val writes = WebApp.bean[com.elneren.model.BatchUpdate]("elnerenBatchUpdate")
    val b = new com.elneren.bean.Batch
    b.setName(Fixture.unique("Generic")); b.setIsActive(true)
    val id = writes.create(b)
    service.addOrdersToBatch(id, Array(o1.getId, o2.getId), false)
    val found = batches.findById(id)
    // Item count 2 counts lines, quantity count 3 sums 2 plus 1, and 1500 prices those 3 units at
    // 500.
    assertEquals((b.getName, 2, 2, 3, 1500L, 2), (found.getName, found.getOrderCount, found.getItemCount,
      found.getItemQuantityCount, found.getItemTotal.getPence, found.getPackageCount))
    // No payment was received, so receivedTotal is 0 while orderTotal is the 1500 of items.
    assertEquals((0L, 1500L), (found.receivedTotal.getPence, found.orderTotal.getPence))
    assertEquals(Seq(o1.getId, o2.getId), found.getOrders.map(_.getId))
    val dee = found.getOrders.get(1)
    assertEquals(("Dee Lee", "Capital City", 1, 1, 500L), (dee.name, dee.getShippingAddress.getCity, dee.getItems.size,
      dee.getPackages.size, dee.total(true, true, true).getPence))

    WebApp.inTransaction {
      val locked = writes.findByIdForUpdate(id)
      locked.setIsLocked(true)
      writes.update(locked)
    }
    assertTrue(batches.findById(id).getIsLocked)
    val count = batches.findCount
    assertEquals(count, batches.findAll.size)
    // delete reports true but, as with the shop model, leaves an inactive row behind.
    assertTrue(writes.delete(id))
    assertFalse(batches.findById(id).getIsActive)
    // An unknown id raises the generic model's NotFoundException.
    try { batches.findById(-1); fail() } catch { case e: NotFoundException => }

    val orders = WebApp.bean[BatchOrderQuery]("batchOrderQuery")
    // The batch-order model lists the batch's orders in the order they were added.
    assertEquals(Seq(o1.getId, o2.getId), orders.findAllByBatch(id).map(_.getId))
    assertEquals(dee.getEmail, orders.findById(o2.getId).getEmail)
    assertEquals(orders.findCount, orders.findAll.size)
  }
}
