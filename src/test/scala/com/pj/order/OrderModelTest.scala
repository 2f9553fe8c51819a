/*
 * Covers OrderQueryImpl and OrderUpdateImpl one area per test: finders by id, item, date range,
 * SKU and visitor, plus counts; adding orders to batches and removing them; locking and writing
 * orders, items, attributes and downloads; postage and rate tables filled by SQL; and the payment
 * chain of pending, received, refunded and canceled amounts. Each test starts from Orders.saved(),
 * except the rate test, which inserts rows with jdbc inside rolledBack. Calls on update run inside
 * WebApp.inTransaction.
 */
package com.pj.order

import scala.collection.JavaConversions._

import org.junit.Assert._
import org.junit.Test

import com.pj.WebApp.rolledBack
import com.pj.WebApp
import com.pj.bean._
import com.pj.model.BatchUpdate
import com.pj.order.Orders._
import com.pj.product.Catalogue

/** The order model's own methods (OrderQueryImpl, OrderUpdateImpl) on orders each test makes. */
class OrderModelTest {

  @Test def findsOrdersByIdItemDatesSkusVisitorAndCounts() {
    val o = saved()
    val oi = o.getOrderItems.get(0)
    // The order's first SKU serves as the search key.
    val sku = query.findSkusByOrder(o.getId).get(0)
    val productId = Catalogue.query.findProductByUnit(oi.getUnit.getId).getId
    val start = o.getCreationDate
    // end is one second after creation, so a range that starts at end excludes the order.
    val end = new java.util.Date(start.getTime + 1000)
    // Repeating an id repeats the result, one order per id requested.
    assertEquals(Seq(o.getId, o.getId), query.findOrdersById(Array(o.getId, o.getId)).map(_.getId))
    assertEquals(o.getId, query.findOrderByOrderItem(oi.getId).getId)
    assertEquals(o.getId, query.findById(o.getId).getId)
    // A null end leaves the range open.
    assertTrue(query.findOrdersByCreationDate(start, null).exists(_.getId == o.getId))
    assertTrue(query.findOrdersByCreationDate(start, end).exists(_.getId == o.getId))
    assertTrue(query.findOrderIdsByCreationDate(start, null).contains(o.getId))
    assertTrue(query.findOrderIdsByCreationDate(start, end).contains(o.getId))
    assertFalse(query.findOrderIdsByCreationDate(end, null).contains(o.getId))
    assertEquals(Seq(o.getId), query.searchForOrders(Seq(sku), 0, 10).map(_.getId))
    assertEquals(1, query.searchForOrdersCount(Seq(sku)))
    // A null SKU list counts every order, matching findCount.
    assertEquals(query.findCount, query.searchForOrdersCount(null))
    // Offset findOrderCount - 1 with limit 1 gives the last order, which is expected to be this
    // test's order.
    assertEquals(Seq(o.getId), query.findAll(query.findOrderCount - 1, 1).map(_.getId))
    val visitorId = o.getVisitor.getId
    assertEquals(1, query.findOrderCountByVisitor(visitorId))
    assertEquals(Seq(o.getId), query.findOrdersByVisitor(visitorId, 0, 1).map(_.getId))
    assertEquals(Seq(sku), query.findSkusByVisitor(visitorId).toSeq)
    // The count is expected to be 2 both overall and from the creation date on; from end on it
    // drops to 0.
    assertEquals(2, query.findOrderItemCountByVisitorAndProduct(visitorId, productId))
    assertEquals(2, query.findOrderItemCountByVisitorAndProductAfterDate(visitorId, productId, start))
    assertEquals(0, query.findOrderItemCountByVisitorAndProductAfterDate(visitorId, productId, end))
    // findAll with no arguments is not supported.
    try { query.findAll(); fail() } catch { case e: UnsupportedOperationException => }
    // Id 0 finds nothing, and each of these lookups throws ObjectNotFoundException.
    for (f <- Seq(() => query.findOrderById(0), () => query.findOrderByOrderItem(0), () => query.findOrderByPayment(0),
                  () => query.findPackageById(0), () => query.findOrderItemReturnById(0), () => query.findPaymentById(0)))
      try { f(); fail() } catch { case e: com.pj.model.ObjectNotFoundException => }
  }

  @Test def addsOrdersToBatchesAndRemovesThem() {
    val o = saved()
    val batchId = WebApp.bean[com.pj.service.BatchService]("batchService").createBatch("Model", false) // batchUpdate's index hooks need a transaction
    val batches = WebApp.bean[BatchUpdate]("batchUpdate")
    WebApp.inTransaction(batches.addOrderToBatch(batchId, o.getId))
    // After the add, all three batch finders return the order; after the removal the id list is
    // empty.
    assertEquals(Seq(o.getId), query.findOrderIdsByBatch(batchId).toSeq)
    assertEquals(Seq(o.getId), query.findOrdersByBatch(batchId).map(_.getId))
    assertEquals(Seq(o.getId), query.findOrderSummariesByBatch(batchId).map(_.getId))
    WebApp.inTransaction(batches.removeOrderFromBatch(batchId, o.getId))
    assertTrue(query.findOrderIdsByBatch(batchId).isEmpty)
  }

  @Test def locksTouchesAndChecksOrdersAndWritesItemsAttributesAndDownloads() {
    val o = saved()
    val oiid = o.getOrderItems.get(0).getId
    val name = com.pj.visitor.Fixture.attribute("order_note").getName
    val download = new OrderItemDownload
    download.setOrderItemId(oiid); download.setClientIp("127.0.0.1")
    // The value of the transaction block is the pair of new attribute ids.
    val (aid, iaid) = WebApp.inTransaction {
      update.touchOrder(o.getId)
      val locked = update.findOrderByIdForUpdate(o.getId)
      locked.setBillingAddress(null)
      // updateOrder refuses an order without a billing address; the item, download and attribute
      // writes that follow still go through in the same transaction.
      try { update.updateOrder(locked); fail() } catch { case e: IllegalArgumentException => }
      val item = locked.getOrderItems.get(0)
      item.setQuantity(3)
      // The item is saved on its own, which raises its quantity to 3.
      update.updateOrderItem(item)
      update.createOrderItemDownload(download)
      (service.createOrderAttribute(o.getId, name, "gift"), service.createOrderItemAttribute(oiid, "digital", "Y"))
    }
    assertEquals(3, query.findOrderItemById(oiid).getQuantity)
    assertEquals(Seq("127.0.0.1"), query.findOrderItemDownloadsByOrderItem(oiid).map(_.getClientIp))
    assertEquals("gift", query.findOrderAttributeById(aid).getValue)
    assertEquals("digital", query.findOrderItemAttributeById(iaid).getAttribute.getName)
    assertTrue(query.findAllOrderAttributes.exists(_.getName == name))
  }

  @Test def findsPostageAndListsTheRates() = rolledBack {
    // First-class tiers: up to 1 oz costs 50, up to 4 oz costs 90.
    jdbc.update("INSERT INTO first_class_postage (max_weight_oz, amount, currency) VALUES (1, 50, 'USD'), (4, 90, 'USD')")
    jdbc.update("INSERT INTO priority_postage (max_weight_oz, zip3, warehouse_id, amount, currency) VALUES (16, '900', 1, 700, 'USD')")
    jdbc.update("INSERT INTO tax_rates (country_id, tax_rate) VALUES (1, 0.05)")
    jdbc.update("INSERT INTO fixed_shipping_rates (min_price_amount, currency, shipping_price_amount) VALUES (0, 'USD', 300)")
    jdbc.update("INSERT INTO percentage_shipping_rates (min_price_amount, max_price_amount, currency, shipping_percentage) VALUES (0, 100, 'USD', 0.5)")
    def oz(w: Double) = new Weight(w, Weight.WeightUnit.OZ)
    // 1.5 oz is over the 1 oz tier, so the 4 oz tier's 90 applies.
    assertEquals(new CurrencyAmount(90, "USD"), query.findUspsFirstClassPostage(oz(1.5)))
    assertEquals(new CurrencyAmount(700, "USD"), query.findUspsPriorityPostage(oz(10), "900", 1))
    // Priority postage needs a row matching zip3 and warehouse; "901" has none and gives null
    // rather than an exception.
    assertNull(query.findUspsPriorityPostage(oz(10), "901", 1))
    // A weight given in pounds is refused for first class.
    try { query.findUspsFirstClassPostage(new Weight(1, Weight.WeightUnit.LB)); fail() } catch { case e: IllegalArgumentException => }
    // The row just inserted is the last one listed.
    assertEquals(0.05, query.findAllTaxRates.last.getTaxRate, 0)
    assertEquals(new CurrencyAmount(300, "USD"), query.findAllFixedShippingRates.last.getShippingPrice)
    val pct = query.findAllPercentageShippingRates.last
    // max_price_amount 100 comes back as the exclusive upper price bound.
    assertEquals((0.5, new CurrencyAmount(100, "USD")), (pct.getShippingPercentage, pct.getMaxPriceExclusive))
  }

  @Test def recordsAPaymentsPendingReceivedRefundedAndCanceledAmounts() {
    val o = saved()
    // Amounts are given in pence, as getPence reads them back.
    def usd(minor: Int) = Money.fromPence(minor, "USD")
    val p = new Payment
    p.setOrderId(o.getId); p.setMethod(query.findPaymentMethodByName("cc")); p.setPaymentPluginId("billing.test")
    val pending = new PendingPayment
    val refund = new RefundedPayment
    val cancel = new CanceledPendingPayment
    val (pid, rid) = WebApp.inTransaction {
      val pid = update.createPayment(p)
      pending.setPaymentId(pid); pending.setAmount(usd(1000))
      pending.setId(update.createPendingPayment(pending))
      // 600 is received against the pending 1000.
      val rid = update.createReceivedPayment(new ReceivedPayment(pid, pending.getId, usd(600)))
      // A pending id of 0 records a receipt that is not tied to any pending payment.
      update.createReceivedPayment(new ReceivedPayment(pid, 0, usd(50)))
      refund.setReceivedPaymentId(rid); refund.setAmount(usd(100))
      // 100 is refunded from the 600 receipt.
      refund.setId(update.createRefundedPayment(refund))
      cancel.setPendingPaymentId(pending.getId)
      cancel.setId(update.createCanceledPendingPayment(cancel))
      update.createReceivedPaymentAttribute(new AttributeValue(rid, Catalogue.query.findAttributeByName("digital"), "N"))
      (pid, rid)
    }
    val found = query.findPaymentById(pid)
    assertEquals(("cc", "billing.test", o.getId), (found.getMethod.getName, found.getPaymentPluginId, found.getOrderId))
    assertEquals(new CurrencyAmount(1000, "USD"), found.getPending.getAmount.asCurrencyAmount)
    // Only the 600 receipt hangs off the pending payment; the 50 receipt has pending id 0.
    assertEquals(Seq(rid), found.getPending.getReceivedPayments.map(_.getId))
    assertEquals(Seq(600, 50), found.getReceives.map(_.getAmount.getPence.toInt))
    assertEquals(Seq(pending.getId, 0), found.getReceives.map(_.getPendingPaymentId))
    assertEquals(Seq(100), found.getRefunds.map(_.getAmount.getPence.toInt))
    assertEquals(cancel.getId, found.getCanceledPending.getId)
    // Each part of the chain leads back to the same payment.
    assertEquals(Seq(pid, pid, pid, pid), Seq(query.findPaymentByPendingPayment(pending.getId), query.findPaymentByReceivedPayment(rid),
      query.findPaymentByRefundedPayment(refund.getId), query.findPaymentByCanceledPendingPayment(cancel.getId)).map(_.getId))
    assertEquals(1000, query.findPendingPaymentById(pending.getId).getAmount.getPence)
    assertEquals(pending.getId, query.findReceivedPaymentById(rid).getPendingPaymentId)
    assertEquals(Seq(pid), query.findPaymentsByOrder(o.getId).map(_.getId))
    assertEquals(Seq(pid), query.findOrderByPayment(pid).getPayments.map(_.getId))
    // Checked with raw SQL, where the attribute row's object_id is the received payment id.
    assertEquals(1, jdbc.queryForInt("SELECT COUNT(*) FROM received_payment_attributes WHERE object_id = ?", Int.box(rid)))
  }
}
