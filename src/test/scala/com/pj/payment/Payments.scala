package com.pj.payment

import com.pj.WebApp
import com.pj.bean._
import com.pj.order.Orders
import com.pj.plugin.CardGatewayPlugin
import com.pj.service.PaymentService

/** The payment beans, the stand-in gateway approving for one call, and payments made for each test. */
object Payments {
  def service = WebApp.bean[PaymentService]("paymentService")
  def gateway = WebApp.bean[CardGatewayPlugin]("card_gateway")
  def query = Orders.query

  /** Runs f with the stand-in gateway approving; it declines again after. */
  def approved[T](f: => T): T = { gateway.setApprove(true); try f finally gateway.setApprove(false) }

  def usd(pence: Int) = Money.fromPence(pence, "USD")

  def authorize(o: Order, pence: Int, externalId: String) =
    service.authorize("4111111111111111", 12, 2030, "123", externalId, usd(pence), o.getVisitor,
      o.getBillingAddress, o.getShippingAddress)

  /** A pending card payment of a new order, approved by the gateway, as read back. */
  def pending(pence: Int): PendingPayment = {
    val o = Orders.saved()
    query.findPendingPaymentById(service.createPending(approved(authorize(o, pence, "X" + o.getId)), o.getId))
  }

  def declined(call: => Any, message: String) =
    try { call; org.junit.Assert.fail(message) } catch {
      case e: PaymentException => org.junit.Assert.assertEquals(message + "Declined: no card gateway here", e.getMessage)
    }
}
