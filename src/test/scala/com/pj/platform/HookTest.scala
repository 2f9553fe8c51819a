/*
 * Checks that deploying a plugin onto a named interceptor bean makes that interceptor call the
 * plugin's hooks around the wrapped service or update call. Each hook records a string in the
 * shared seen buffer, and the test compares the buffer with the expected order. Every test wraps
 * its calls in deployed, so the plugin is taken off again before the next test uses the same
 * application beans. A before hook that returns false must stop the call with an exception, and
 * its after hook must then not run.
 */
package com.pj.platform

import scala.collection.mutable.ListBuffer

import org.junit.Assert._
import org.junit.Test

import com.pj.WebApp
import com.pj.bean._
import com.pj.cart.Carts
import com.pj.order.Orders
import com.pj.payment.Payments
import com.pj.plugin._
import com.pj.product.Catalogue
import com.pj.visitor.Fixture

/** The plugin interceptors call a plugin's before hook ahead of the wrapped call and its after hook behind it. */
class HookTest {
  /**
   * Filled by the hook overrides. JUnit makes a new instance for each test, but tests with two
   * phases clear it between them.
   */
  val seen = ListBuffer[String]()

  /** Runs f with plugin deployed to the interceptor bean named, then takes it away again. */
  def deployed[T](interceptor: String, plugin: Plugin)(f: => T): T = {
    val i = WebApp.bean[PluginInterceptor](interceptor)
    i.deployPlugin(plugin)
    // The finally block undeploys even when f throws, as it does in the test where the call is
    // meant to be stopped.
    try f finally i.undeployPlugin(plugin)
  }

  @Test def hooksFireAroundTheWrappedModelsOfTheContext() {
    val v = Fixture.visitor(Fixture.unique("hook") + "@example.com")
    // The id returned by createVisitor becomes the result of deployed, so the after entry can be
    // checked against it.
    val id = deployed("visitorUpdatePluginInterceptor", new VisitorUpdatePluginAdapter("t") {
      // eq checks that the hook receives the very Visitor passed to createVisitor; returning true
      // lets the call go on.
      override def beforeCreateVisitor(x: Visitor) = { seen += "before " + (x eq v); true }
      override def afterCreateVisitor(x: Visitor, id: Int) { seen += "after " + id }
    }) { Fixture.visitorService.createVisitor(v, false) }
    assertEquals(Seq("before true", "after " + id), seen)

    seen.clear()
    val p = deployed("productUpdatePluginInterceptor", new ProductUpdatePluginAdapter("t") {
      override def afterCreateProduct(x: Product, id: Int) { seen += "product " + id }
    }) { Catalogue.product(1) }
    assertEquals(Seq("product " + p.getId), seen)
  }

  @Test def aBeforeHookReturningFalseStopsTheCall() {
    val b = new Batch
    try {
      deployed("batchUpdatePluginInterceptor", new BatchUpdatePluginAdapter("t") {
        override def beforeCreateBatch(x: Batch) = false
        override def afterCreateBatch(x: Batch, id: Int) { seen += "after" }
      }) { WebApp.bean[com.pj.model.BatchUpdate]("batchUpdate").createBatch(b) }
      fail()
    } catch { case e: RuntimeException => assertEquals("Do no proceed", e.getMessage) }
    // The after hook never ran because the call was stopped.
    assertTrue(seen.isEmpty)
  }

  @Test def theMendedOrderHooksFireOnTheCallsTheyAreNamedFor() {
    val pp = Payments.pending(1000)
    // The order is reached through the payment of the pending payment that Payments.pending
    // created before the plugin was deployed, so that creation is not recorded.
    val o = Orders.query.findOrderById(Payments.query.findPaymentByPendingPayment(pp.getId).getOrderId)
    val name = Fixture.attribute("hook_note").getName
    deployed("orderUpdatePluginInterceptor", new OrderUpdatePluginAdapter("t") {
      override def afterCreatePendingPayment(p: PendingPayment, id: Int) { seen += "pending " + (id == p.getId) }
      override def afterCreateReceivedPayment(p: ReceivedPayment, id: Int) { seen += "received " + (id == p.getId) }
      override def afterCreateRefundedPayment(p: RefundedPayment, id: Int) { seen += "refunded " + (id == p.getId) }
      override def afterCreateCanceledPendingPayment(p: CanceledPendingPayment, id: Int) { seen += "canceled " + (id == p.getId) }
      override def afterDeleteOrderAttributesByOrderAndName(oid: Int, n: String, count: Int) { seen += "attributes " + (oid == o.getId) + count }
    }) {
      val received = Payments.query.findReceivedPaymentById(Payments.approved(Payments.service.capture(pp, Payments.usd(1000))))
      Payments.approved(Payments.service.refund(received, Payments.usd(100)))
      val other = Payments.pending(500)
      Payments.approved(Payments.service.cancelPending(other))
      Orders.service.createOrderAttribute(o.getId, name, "gift")
      Orders.service.deleteOrderAttributesByOrderAndName(o.getId, name)
    }
    // The order follows the calls: capture gives received, refund gives refunded, the new pending
    // payment of 500 gives pending, and its cancellation gives canceled. Each true means the
    // hook's id equals the id on the bean. The 1 is the count for the single attribute created
    // just before the delete.
    assertEquals(Seq("received true", "refunded true", "pending true", "canceled true", "attributes true1"), seen)

    seen.clear()
    deployed("orderServicePluginInterceptor", new OrderServicePluginAdapter("t") {
      override def beforeUpdateOrder(x: Order) = { seen += "before " + (x eq o); true }
      override def afterUpdateOrder(x: Order) { seen += "after " + (x eq o) }
    }) { Orders.service.updateOrder(o) }
    assertEquals(Seq("before true", "after true"), seen)
  }

  @Test def theMendedCartHookFiresOnDeleteCart() {
    val id = Carts.cart(null)
    deployed("cartUpdatePluginInterceptor", new CartUpdatePluginAdapter("t") {
      override def afterDeleteCart(id: Int, count: Int) { seen += "cart " + id + " " + count }
    }) { WebApp.inTransaction(Carts.update.deleteCart(id)) }
    assertEquals(Seq("cart " + id + " 1"), seen)
  }
}
