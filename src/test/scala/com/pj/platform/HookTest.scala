package com.pj.platform

import java.lang.reflect.{InvocationHandler, Method, Proxy}

import scala.collection.mutable.ListBuffer

import org.junit.Assert._
import org.junit.Test
import org.springframework.aop.framework.ProxyFactory

import com.pj.WebApp
import com.pj.bean._
import com.pj.model.{CartUpdate, OrderUpdate}
import com.pj.plugin._
import com.pj.product.Catalogue
import com.pj.service.OrderService
import com.pj.visitor.Fixture

/** The plugin interceptors call a plugin's before hook ahead of the wrapped call and its after hook behind it. */
class HookTest {
  val seen = ListBuffer[String]()

  /** Runs f with plugin deployed to the interceptor bean named, then takes it away again. */
  def deployed[T](interceptor: String, plugin: Plugin)(f: => T): T = {
    val i = WebApp.bean[PluginInterceptor](interceptor)
    i.deployPlugin(plugin)
    try f finally i.undeployPlugin(plugin)
  }

  @Test def hooksFireAroundTheWrappedModelsOfTheContext() {
    val v = Fixture.visitor(Fixture.unique("hook") + "@example.com")
    val id = deployed("visitorUpdatePluginInterceptor", new VisitorUpdatePluginAdapter("t") {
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
    assertTrue(seen.isEmpty)
  }

  /** Calls f on a stand-in T (int methods answer 7) wrapped by an interceptor of pluginType holding plugin. */
  def intercepted[T](target: Class[T], pluginType: Class[_], plugin: Plugin)(f: T => Any) {
    val i = new PluginInterceptor(pluginType)
    i.deployPlugin(plugin)
    val stub = Proxy.newProxyInstance(target.getClassLoader, Array(target), new InvocationHandler {
      def invoke(p: AnyRef, m: Method, a: Array[AnyRef]) = if (m.getReturnType == classOf[Int]) Int.box(7) else null
    })
    val pf = new ProxyFactory(stub)
    pf.addAdvice(i)
    f(pf.getProxy.asInstanceOf[T])
  }

  @Test def theMendedHooksFireOnTheCallsTheyAreNamedFor() {
    intercepted(classOf[OrderUpdate], classOf[OrderUpdatePlugin], new OrderUpdatePluginAdapter("t") {
      override def afterCreatePendingPayment(p: PendingPayment, id: Int) { seen += "pending " + id }
      override def afterCreateReceivedPayment(p: ReceivedPayment, id: Int) { seen += "received " + id }
      override def afterCreateRefundedPayment(p: RefundedPayment, id: Int) { seen += "refunded " + id }
      override def afterCreateCanceledPendingPayment(p: CanceledPendingPayment, id: Int) { seen += "canceled " + id }
      override def afterDeleteOrderAttributesByOrderAndName(oid: Int, name: String, count: Int) { seen += "attr " + oid + name }
    }) { u =>
      u.createPendingPayment(new PendingPayment); u.createReceivedPayment(new ReceivedPayment)
      u.createRefundedPayment(new RefundedPayment); u.createCanceledPendingPayment(new CanceledPendingPayment)
      u.deleteOrderAttributesByOrderAndName(3, "gift")
    }
    intercepted(classOf[CartUpdate], classOf[CartUpdatePlugin], new CartUpdatePluginAdapter("t") {
      override def afterDeleteCart(id: Int, count: Int) { seen += "cart " + id }
    }) { _.deleteCart(4) }
    intercepted(classOf[OrderService], classOf[OrderServicePlugin], new OrderServicePluginAdapter("t") {
      override def beforeUpdateOrder(o: Order) = { seen += "before update"; true }
      override def afterUpdateOrder(o: Order) { seen += "after update" }
    }) { _.updateOrder(new Order) }
    assertEquals(Seq("pending 7", "received 7", "refunded 7", "canceled 7", "attr 3gift", "cart 4",
      "before update", "after update"), seen)
  }
}
