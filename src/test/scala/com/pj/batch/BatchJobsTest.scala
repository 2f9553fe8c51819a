/*
 * Drives each batch service job through the started context: creating and listing batches, adding
 * and removing orders with their packages, summarizing payments, sending processed mail, taking
 * inventory, granting memberships and marking invoices printed. Each test makes its own visitors,
 * orders and batches, and several run a job twice to show that the second run changes nothing.
 */
package com.pj.batch

import scala.collection.JavaConversions._

import javax.mail.Message.RecipientType.TO

import com.icegreen.greenmail.util.{GreenMail, ServerSetup}
import org.junit.Assert._
import org.junit.Test
import org.springframework.mail.javamail.JavaMailSenderImpl

import com.pj.WebApp
import com.pj.batch.Batches._
import com.pj.bean._
import com.pj.model.ObjectNotFoundException
import com.pj.order.Orders
import com.pj.payment.Payments
import com.pj.product.Catalogue
import com.pj.visitor.Fixture

/** Each BatchService job through the context that the start builds, on a batch of the test's own orders. */
class BatchJobsTest {
  val units = Catalogue.product(9, 9).getUnits
  /**
   * Sets attribute to Y on a new product and returns its first unit, so that an order can carry an
   * item flagged that way.
   */
  def flagged(attribute: String) = {
    val p = Catalogue.product(9)
    Catalogue.service.createProductAttribute(p.getId, attribute, "Y")
    p.getUnits.get(0)
  }
  /**
   * Rereads the order because the one passed in was read before the job ran.
   */
  def items(o: Order) = reread(o).getOrderItems.toSeq
  def inStock(u: Unit) = Catalogue.service.findInventoryByUnit(u.getId).getInStock

  @Test def createsUpdatesAndListsBatches() {
    val (a, b) = (service.createBatch("Monday", true), service.createBatch("Tuesday", false))
    val monday = query.findBatchById(a)
    assertEquals(("Monday", false, true), (monday.getName, monday.isLocked, monday.isActive))
    monday.setName("Monday late"); monday.setLocked(true)
    service.updateBatch(monday, false)
    val summary = service.findBatchSummaryById(a)
    assertEquals(("Monday late", true, 0, 0), (summary.getName, summary.isLocked, summary.getOrderCount, summary.getPackageCount))
    assertTrue(service.findAllBatches.map(_.getId).containsAll(Seq(a, b)))
    // Filtering to this test's two ids keeps other tests' batches out; Monday is now locked, so
    // only Tuesday is listed.
    assertEquals(Seq(b), query.findAllUnlockedBatches.map(_.getId).filter(Seq(a, b).contains(_)))
    try { service.findBatchSummaryById(-1); fail() } catch { case e: ObjectNotFoundException => }
  }

  @Test def addingOrdersMakesAPackageOfTheirInHouseItemsAndRemovingOneUnlinksIt() {
    val external = flagged("externally_fulfilled")
    val (o1, o2) = (order(Fixture.register(), (units.get(0), 2), (external, 1)), order(Fixture.register(), (units.get(1), 1)))
    val o3 = order(Fixture.register(), (external, 1))
    val b = batchOf(o1, o2, o3)
    assertEquals(Seq(o1, o2, o3).map(_.getId), Orders.query.findOrderIdsByBatch(b).toSeq)
    val packs = Seq(o1, o2, o3).map(reread(_).getPackages)
    // The externally fulfilled unit is packed for no order, so o3, which holds only that unit, has
    // no packed items.
    assertEquals(Seq(Seq(units.get(0).getId), Seq(units.get(1).getId), Seq()),
      packs.map(_.flatMap(_.getOrderItems.map(_.getUnit.getId))))
    assertEquals(o1.getShippingType.getId, packs(0).get(0).getShippingType.getId)

    val second = batchOf(o1) // a second batch: the order keeps its one package
    assertEquals(1, reread(o1).getPackages.size)
    assertEquals(Seq(b, second), reread(o1).getBatches.map(_.getId).toSeq)

    service.removeOrderFromBatch(b, o2.getId, false)
    assertEquals(Seq(o1, o3).map(_.getId), Orders.query.findOrderIdsByBatch(b).toSeq)
    // An unknown batch id fails the whole call, and no order is recorded under it.
    try { service.addOrdersToBatch(-1, Array(o2.getId), false); fail() } catch { case e: ObjectNotFoundException => }
    assertTrue(Orders.query.findOrderIdsByBatch(-1).isEmpty)
  }

  @Test def theSummaryTotalsPaymentsByMethodAndCountsPackagesAndItems() {
    val (o1, o2) = (order(Fixture.register(), (units.get(0), 2)), order(Fixture.register(), (units.get(1), 1)))
    val b = batchOf(o1, o2)
    val ps = Payments.service
    // Two authorizations on o1, of 1000 and 300, become pending payments; the first is captured in
    // full and the second cancelled, and o2 receives 500 in cash, of which 200 is refunded.
    val pending = Seq(1000, 300).map(p => Orders.query.findPendingPaymentById(
      ps.createPending(Payments.approved(Payments.authorize(o1, p, "X" + o1.getId + p)), o1.getId)))
    Payments.approved(ps.capture(pending(0), Payments.usd(1000)))
    Payments.approved(ps.cancelPending(pending(1)))
    val cash = Orders.query.findReceivedPaymentById(ps.createReceived(Orders.query.findPaymentMethodByName("cash"), o2.getId, Payments.usd(500)))
    ps.refund(cash, Payments.usd(200))

    val s = service.findBatchSummaryById(b)
    // 2 units plus 1 unit at 500 each give the 1500 item total; each order has one item and one
    // package.
    assertEquals((2, 2, 2, 1500L), (s.getOrderCount, s.getOrderItemCount, s.getPackageCount, s.getItemTotal.getPence))
    def rows(l: java.util.List[BatchSummary.PaymentSummary]) = l.map(r => (r.getMethod.getName, r.getCount, r.getTotal.getPence)).toSeq
    // Both pending payments are still counted, 1000 plus 300, after the capture and the
    // cancellation, which show up again in the received and canceled rows.
    assertEquals(Seq(("cc", 2, 1300L)), rows(s.getPendingPayments))
    assertEquals(Seq(("cc", 1, 1000L), ("cash", 1, 500L)), rows(s.getReceivedPayments))
    assertEquals(Seq(("cash", 1, 200L)), rows(s.getRefundedPayments))
    assertEquals(Seq(("cc", 1, 300L)), rows(s.getCanceledPendingPayments))
    assertEquals((1, 1000L, "USD"), (s.getUnreceivedPaymentCount + 0, s.receivedPayments(1, java.util.Currency.getInstance("USD")).getTotal.getPence, s.getShippingTotal.getCurrency.getCurrencyCode))
    assertEquals((0, 0, null), (s.getReturnedItemCount, s.getEmailSentCount, s.getItemDiscountTotal))
    assertEquals(Seq((2, 1500L)), service.findAllBatches.filter(_.getId == b).map(x => (x.getOrderCount, x.grandTotal.getPence)))
  }

  @Test def sendsTheProcessedMailOfEachShippedOrderOnce() {
    val sender = WebApp.bean[JavaMailSenderImpl]("mailSender")
    // GreenMail listens at the mail sender's configured host and port so the job's mail is caught
    // here, and the finally block stops it even when an assertion fails.
    val smtp = new GreenMail(new ServerSetup(sender.getPort, sender.getHost, "smtp"))
    smtp.start()
    try {
      val (v1, v2) = (Fixture.register(), Fixture.register())
      val shipped = Seq(order(v1, (units.get(0), 1)), order(v2, (units.get(1), 1)))
      val notShipped = order(Fixture.register(), (flagged("not_shipped"), 1))
      val external = order(Fixture.register(), (flagged("externally_fulfilled"), 1))
      val b = batchOf(shipped ++ Seq(notShipped, external): _*)
      service.sendOrderProcessedEmails(b, false)
      // Waits up to 5000 ms for two messages, one per shipped order.
      assertTrue(smtp.waitForIncomingEmail(5000, 2))
      // The pause gives any extra message time to arrive before the recipients are compared.
      Thread.sleep(500)
      assertEquals(Set(v1.getEmail, v2.getEmail), smtp.getReceivedMessages.map(_.getRecipients(TO).mkString).toSet)
      // The not-shipped order is left unmarked and gets no mail, while the externally fulfilled
      // one is marked sent although no third message arrived.
      assertEquals(Seq(true, true, false, true), (shipped ++ Seq(notShipped, external)).map(items(_).head.getWorkflowStatus.isEmailSent))
      service.sendOrderProcessedEmails(b, false)
      Thread.sleep(500)
      // The second run sends nothing more, since the items it mailed are already marked.
      assertEquals(2, smtp.getReceivedMessages.length)
    } finally smtp.stop()
  }

  @Test def takesTheBatchsItemsOutOfInStockInventoryOnce() {
    val untracked = Catalogue.product(9)
    // With tracking off, this product's unit keeps its stock count when its items ship.
    untracked.setInventoryTracked(false)
    Catalogue.service.updateProductAndUnits(untracked, false)
    val (o1, o2) = (order(Fixture.register(), (units.get(0), 2)), order(Fixture.register(), (units.get(1), 1), (untracked.getUnits.get(0), 3)))
    val b = batchOf(o1, o2)
    service.updateInStockInventories(b, false)
    // The tracked units end at 7 and 8 after 2 and 1 are taken, and the untracked unit stays at 9
    // although 3 were ordered; all three items still get their shipped quantity and inventory
    // flag.
    assertEquals(Seq(7, 8, 9), (units :+ untracked.getUnits.get(0)).map(inStock))
    assertEquals(Seq((2, true), (1, true), (3, true)), (items(o1) ++ items(o2)).map(i => (i.getQuantityShipped, i.getWorkflowStatus.isInventoryUpdated)))
    service.updateInStockInventories(b, false)
    // A second run leaves the counts as they were, since every item already has its flag set.
    assertEquals(Seq(7, 8), units.map(inStock))
    assertEquals(3, service.findBatchSummaryById(b).getInventoryUpdatedCount)
  }

  @Test def processesTheMembershipsOfTheBatchOnce() {
    val member = Catalogue.product(9)
    val v = Fixture.register()
    val o = order(v, (member.getUnits.get(0), 2), (units.get(0), 1))
    // The attribute comes after the order, so the membership plugin did not grant it at creation.
    Catalogue.service.createProductAttribute(member.getId, "is_membership", "Y")
    val b = batchOf(o)
    // The batch grants the membership that the order missed; the 2 units ordered show as an end
    // date two years after the start.
    service.processMemberships(b, false)
    val ms = Fixture.visitorQuery.findMembershipsByVisitor(v.getId)
    assertEquals(1, ms.size)
    assertEquals(Fixture.yearsLater(ms.get(0).getStartDate, 2), ms.get(0).getEndDate)
    // Both items are marked processed, including the unit that is not a membership.
    assertEquals(Seq(true, true), items(o).map(_.getWorkflowStatus.isMembershipProcessed))
    // The second run adds no membership, because both items are already marked.
    service.processMemberships(b, false)
    assertEquals(1, Fixture.visitorQuery.findMembershipsByVisitor(v.getId).size)
  }

  @Test def aMembershipTheOrderGrantedIsNotGrantedAgainByTheBatch() {
    val member = Catalogue.product(9)
    Catalogue.service.createProductAttribute(member.getId, "is_membership", "Y")
    val v = Fixture.register()
    val o = order(v, (member.getUnits.get(0), 2))
    // The order itself granted the membership here, so the batch run must not add a second one.
    service.processMemberships(batchOf(o), false)
    val ms = Fixture.visitorQuery.findMembershipsByVisitor(v.getId)
    assertEquals(1, ms.size)
    assertEquals(Fixture.yearsLater(ms.get(0).getStartDate, 2), ms.get(0).getEndDate)
  }

  @Test def marksTheBatchsPackInvoicesPrinted() {
    val b = batchOf(order(Fixture.register(), (units.get(0), 1)), order(Fixture.register(), (units.get(1), 1)))
    service.setPackInvoicesPrinted(b, true, false)
    val s = service.findBatchSummaryById(b)
    assertEquals((2, 2, true), (s.getPackageCount, s.getInvoicePrintedCount, s.areAllInvoicesPrinted))
    // Passing false clears the printed flag on every package of the batch.
    service.setPackInvoicesPrinted(b, false, false)
    assertEquals(0, service.findBatchSummaryById(b).getInvoicePrintedCount)
  }
}
