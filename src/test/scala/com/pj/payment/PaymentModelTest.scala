/*
 * Reaches the remaining payment finders and the received-payment attribute insert, all on one
 * order holding a card payment and a cash payment. Every finder is then asked for id 0 and must
 * throw ObjectNotFoundException.
 */
package com.pj.payment

import scala.collection.JavaConversions._

import org.junit.Assert._
import org.junit.Test

import com.pj.WebApp
import com.pj.bean._
import com.pj.model.ObjectNotFoundException
import com.pj.order.Orders
import com.pj.payment.Payments._
import com.pj.product.Catalogue

/** The payment statements of the order map that the payment jobs do not reach. */
class PaymentModelTest {

  @Test def findsAnOrdersPaymentsAndRecordsReceivedPaymentAttributes() {
    val pp = pending(1000)
    val orderId = query.findPaymentById(pp.getPaymentId).getOrderId
    val cash = service.createReceived(query.findPaymentMethodByName("cash"), orderId, usd(300))
    val captured = approved(service.capture(pp, usd(700)))

    // Payments come back in creation order: the card payment made by pending, then the cash one.
    assertEquals(Seq("cc", "cash"), query.findPaymentsByOrder(orderId).map(_.getMethod.getName))
    assertEquals(orderId, query.findOrderByPayment(pp.getPaymentId).getId)
    assertEquals(Seq(captured), query.findPendingPaymentById(pp.getId).getReceivedPayments.map(_.getId))
    assertEquals(300L, query.findReceivedPaymentById(cash).getAmount.getPence)

    // The attribute's object id is the cash receive, and the SQL check matches on both that and
    // the new row id.
    val av = new AttributeValue(cash, Catalogue.query.findAttributeByName("digital"), "Y")
    av.setActive(true)
    val id = WebApp.inTransaction(Orders.update.createReceivedPaymentAttribute(av))
    assertEquals("Y", Orders.jdbc.queryForObject("SELECT value FROM received_payment_attributes WHERE id = ? AND object_id = ?",
      classOf[String], Int.box(id), Int.box(cash)))

    for (f <- Seq(() => query.findPaymentById(0), () => query.findPaymentByPendingPayment(0),
        () => query.findPaymentByReceivedPayment(0), () => query.findPaymentByRefundedPayment(0),
        () => query.findPaymentByCanceledPendingPayment(0), () => query.findPendingPaymentById(0),
        () => query.findReceivedPaymentById(0), () => query.findOrderByPayment(0)))
      // Id 0 matches no row, so each finder must throw rather than return.
      try { f(); fail() } catch { case e: ObjectNotFoundException => }
  }
}
