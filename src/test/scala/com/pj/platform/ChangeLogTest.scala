/*
 * Counts ObjectUpdate rows per namespace before and after an action, so the checks hold however
 * many rows already exist. The first test follows an order through saving, a cash receipt and
 * joining a batch. The second calls each query and update statement of both namespaces on a row
 * for object 42, in one transaction per namespace.
 */
package com.pj.platform

import scala.collection.JavaConversions._

import org.junit.Assert._
import org.junit.Test

import com.elneren.bean.ObjectUpdate
import com.elneren.model.{ObjectUpdateQuery, ObjectUpdateUpdate}
import com.pj.WebApp
import com.pj.model.BatchUpdate
import com.pj.order.Orders
import com.pj.payment.Payments

/** The change-log plugins write an ObjectUpdate row per changed batch and order; ObjectUpdateQuery reads them back. */
class ChangeLogTest {
  def query(ns: String) = WebApp.bean[ObjectUpdateQuery](ns + "Query")
  /**
   * Object ids of the rows the flag-mask query with mask 1 returns; a row set to flag 1 drops out
   * of it, as the second test shows.
   */
  def ids(ns: String) = query(ns).findAllByFlagMaskNotForUpdate(1, 0, 100000).map(_.getObjectId)

  @Test def anOrderItsPaymentsAndItsBatchAreLogged() {
    val o = Orders.saved()
    def logged(ns: String, id: Int) = ids(ns).count(_ == id)
    val before = logged("orderUpdate", o.getId)
    // Saving the order has already logged it at least once.
    assertTrue(before > 0)
    Payments.service.createReceived(Orders.query.findPaymentMethodByName("cash"), o.getId, Payments.usd(100))
    assertEquals(before + 2, logged("orderUpdate", o.getId)) // the payment and its received payment
    val batchId = WebApp.bean[com.pj.service.BatchService]("batchService").createBatch("Logged", false)
    val batchBefore = logged("batchUpdate", batchId)
    WebApp.inTransaction(WebApp.bean[BatchUpdate]("batchUpdate").addOrderToBatch(batchId, o.getId))
    // Adding the order to a batch logs one row for the batch and one more for the order.
    assertEquals((batchBefore + 1, before + 3), (logged("batchUpdate", batchId), logged("orderUpdate", o.getId)))
  }

  /** Every statement of the two change-log namespaces, on rows this test writes. */
  @Test def theChangeLogModels() {
    for (ns <- Seq("orderUpdate", "batchUpdate")) WebApp.inTransaction {
      val update = WebApp.bean[ObjectUpdateUpdate](ns + "Update")
      val count = query(ns).findCount
      // create returns the new row id; reading that row for update shows object id 42 kept and an
      // updated date set.
      val id = update.create(new ObjectUpdate(42))
      assertEquals(count + 1, query(ns).findCount)
      val u = update.findByIdForUpdate(id)
      assertEquals(42, u.getObjectId)
      assertNotNull(u.getUpdatedDate)
      u.setFlag(1)
      update.update(u)
      assertEquals(1, query(ns).findById(id).getFlag)
      // With flag 1 the row leaves the masked listing but stays in findAll; a second delete of the
      // same id returns false.
      assertFalse(query(ns).findAllByFlagMaskNotForUpdate(1, 0, 100000).exists(_.getId == id))
      assertTrue(query(ns).findAll.exists(_.getId == id))
      assertEquals(1, query(ns).findAll(0, 1).size)
      assertTrue(update.delete(id))
      assertFalse(update.delete(id))
    }
  }
}
