/*
 * Drives PaymentService's card operations through the card_gateway plugin, then reads the recorded
 * payment back. The gateway declines any call made outside approved, so a test wraps only the
 * calls meant to succeed. declined checks the exact message each refused operation throws. Each
 * test makes its own saved order or pending payment.
 */
package com.pj.payment

import scala.collection.JavaConversions._

import org.junit.Assert._
import org.junit.Test

import com.pj.order.Orders
import com.pj.payment.Payments._

class PaymentJobsTest {

  @Test def authorizationIsDeclinedByTheGatewayAsStarted() {
    // There is no approved wrapper, so the gateway declines and the message carries the
    // authorization prefix.
    declined(authorize(Orders.saved(), 1000, "X1"), "Failed authorization: ")
  }

  @Test def authorizesACardAmountAndRecordsItPending() {
    val o = Orders.saved()
    val auth = approved(authorize(o, 1000, "X" + o.getId))
    assertEquals(("X" + o.getId, "card_gateway", 1000L), (auth.getExternalId, auth.getPaymentPluginId, auth.getAmount.getPence))
    // Nothing has been received yet, so the pending 1000 leaves the payment not paid in full.
    val p = query.findPaymentByPendingPayment(service.createPending(auth, o.getId))
    assertEquals(("cc", "card_gateway", o.getId), (p.getMethod.getName, p.getPaymentPluginId, p.getOrderId))
    assertEquals(1000L, p.getPending.getAmount.getPence)
    assertFalse(p.isPaidInFull)
  }

  @Test def capturesAPendingPayment() {
    val pp = pending(1000)
    // Capturing the full 1000 links one received payment to the pending one and pays the payment
    // in full.
    val p = query.findPaymentByReceivedPayment(approved(service.capture(pp, usd(1000))))
    assertEquals(Seq((pp.getId, 1000L)), p.getReceives.map(r => (r.getPendingPaymentId, r.getAmount.getPence)))
    assertTrue(p.isPaidInFull)
  }

  @Test def cancelsAPendingPayment() {
    val pp = pending(1000)
    val p = query.findPaymentByCanceledPendingPayment(approved(service.cancelPending(pp)))
    assertEquals(pp.getId, p.getCanceledPending.getPendingPaymentId)
  }

  @Test def refundsAReceivedPayment() {
    val pp = pending(1000)
    val received = query.findReceivedPaymentById(approved(service.capture(pp, usd(1000))))
    // A partial refund of 400 is recorded against the received payment.
    val p = query.findPaymentByRefundedPayment(approved(service.refund(received, usd(400))))
    assertEquals(Seq((received.getId, 400L)), p.getRefunds.map(r => (r.getReceivedPaymentId, r.getAmount.getPence)))
  }

  @Test def recordsAReceivedCashPayment() {
    val o = Orders.saved()
    val p = query.findPaymentByReceivedPayment(service.createReceived(query.findPaymentMethodByName("cash"), o.getId, usd(2500)))
    assertEquals(("cash", null, o.getId), (p.getMethod.getName, p.getPaymentPluginId, p.getOrderId))
    // Cash has no plugin and no pending payment, so its receive reads back a pending id of 0.
    assertEquals(Seq((0, 2500L)), p.getReceives.map(r => (r.getPendingPaymentId, r.getAmount.getPence)))
    assertTrue(p.isPaidInFull)
  }

  @Test def aDeclinedCaptureCancelOrRefundRecordsNothing() {
    val pp = pending(1000)
    val received = query.findReceivedPaymentById(approved(service.capture(pp, usd(600))))
    // After the approved 600 capture, each declined call throws with its own prefix and records
    // nothing: one receive, no cancel and no refund remain.
    declined(service.capture(pp, usd(400)), "Failed capture: ")
    declined(service.cancelPending(pp), "Failed authorization cancel: ")
    declined(service.refund(received, usd(600)), "Failed refund: ")
    val p = query.findPaymentById(pp.getPaymentId)
    assertEquals((1, null, 0), (p.getReceives.size, p.getCanceledPending, p.getRefunds.size))
  }

  @Test def aPaymentWithoutAPluginIsRefundedWithoutTheGateway() {
    val o = Orders.saved()
    val received = query.findReceivedPaymentById(service.createReceived(query.findPaymentMethodByName("check"), o.getId, usd(900)))
    // There is no approved wrapper here. A check payment has no plugin, so the refund goes through
    // without the gateway, which would decline.
    val p = query.findPaymentByRefundedPayment(service.refund(received, usd(900)))
    assertEquals(900L, p.totalRefunded.getPence)
  }
}
