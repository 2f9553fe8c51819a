/*
 * Checks the cart-timeout plugins, the validator that checks a timeout's parameter with its
 * plugin, and the per-request context that WebApp.inRequest sets up and clears. Plugins are looked
 * up by id in the application context. The validator test hands it a dynamic proxy that records
 * every call, so the test can see which violation it builds.
 */
package com.pj.cart

import java.lang.reflect.{InvocationHandler, Method, Proxy}
import java.util.Date
import javax.validation.ConstraintValidatorContext

import scala.collection.mutable.ArrayBuffer

import org.junit.Assert._
import org.junit.Test

import com.elneren.Config
import com.pj.WebApp
import com.pj.bean.{CartItem, CartTimeout}
import com.pj.model.{ConfigQuery, ConfigUpdate}
import com.pj.plugin.{CartTimeoutPlugin, PluginUtils}
import com.pj.util.ContextUtil
import com.pj.validation.CartTimeoutValidator
import Carts._

class CartTimeoutTest {

  /**
   * Runs f in a simulated request with the given parameters and unwraps the result with get.
   */
  def inRequest[T](params: (String, String)*)(f: => T): T = WebApp.inRequest(params = params.toMap)(f).get

  def plugin(id: String) = PluginUtils.getPluginById(classOf[CartTimeoutPlugin], id, WebApp.context)

  @Test def timeoutPluginsExpireItemsByTheirParameter(): scala.Unit = {
    val id = cart(null)
    service.updateItem(id, unitId(product(5)), 1)
    val item = query.findCartById(id).items.get(0)
    val (timer, never) = (plugin("cart-timeout.timer"), plugin("cart-timeout.never"))
    assertFalse(timer.isUnitExpired(item, "30m"))
    // Backdated by one hour: past 30m and 59M (upper case accepted too), within 2h and 1d.
    item.setCreationDate(new Date(System.currentTimeMillis - 3600000L))
    assertTrue(timer.isUnitExpired(item, "30m"))
    assertTrue(timer.isUnitExpired(item, "59M"))
    assertFalse(timer.isUnitExpired(item, "2h"))
    assertFalse(timer.isUnitExpired(item, "1d"))
    // The never plugin takes a null parameter and doesn't expire the item.
    assertFalse(never.isUnitExpired(item, null))
    // A space between number and unit is refused with a runtime exception.
    try { timer.isUnitExpired(item, "30 m"); fail() } catch { case e: RuntimeException => }
    assertEquals("cart-timeout.never", inRequest() {
      // Inside a request, the app config's default timeout resolves to the never plugin.
      ContextUtil.getRequestContext(false).getAppConfig.defaultCartTimeout(1).pluginId
    })
  }

  @Test def theValidatorChecksParametersWithThePluginOfTheRequest(): scala.Unit = {
    val calls = ArrayBuffer[String]()
    // Builds a proxy for interface c that logs each call's name and arguments, then returns a new
    // recorder for the method's return type, so chained builder calls keep being recorded.
    def recorder[T](c: Class[T]): T = Proxy.newProxyInstance(getClass.getClassLoader, Array(c), new InvocationHandler {
      def invoke(p: AnyRef, m: Method, args: Array[AnyRef]) = {
        calls += m.getName + Option(args).map(_.mkString("(", ",", ")")).getOrElse("")
        recorder(m.getReturnType).asInstanceOf[AnyRef]
      }
    }).asInstanceOf[T]
    val v = new CartTimeoutValidator
    val ctx = recorder(classOf[ConstraintValidatorContext])
    inRequest() {
      assertTrue(v.isValid(new CartTimeout(1, "cart-timeout.timer", "30m"), ctx))
      assertTrue(v.isValid(new CartTimeout(1, "cart-timeout.never", null), ctx))
      // Valid parameters touch the context not at all.
      assertTrue(calls.isEmpty)
      assertFalse(v.isValid(new CartTimeout(1, "cart-timeout.timer", "15 m"), ctx))
      assertFalse(v.isValid(new CartTimeout(1, "cart-timeout.timer", null), ctx))
    }
    // Both invalid cases build a violation; the first three calls set the template "Bad parameter"
    // on the node named parameter.
    assertEquals(List("buildConstraintViolationWithTemplate(Bad parameter)", "addNode(parameter)", "addConstraintViolation"),
      calls.take(3).toList)
    // Once inRequest returns, no request context remains.
    assertNull(ContextUtil.getRequestContext(false))
  }

  @Test def eachRequestHoldsTheContextTheAppConfigAndTheReadOnlyFlag(): scala.Unit = {
    // rolledBack undoes the currency change after the block.
    WebApp.rolledBack {
      val config = WebApp.bean[ConfigQuery]("configQuery").findAppConfig
      config.setCurrency("EUR")
      WebApp.bean[ConfigUpdate]("configUpdate").updateAppConfig(config)
      inRequest() {
        // Config.currency is read from the request's app config, so the stored EUR shows.
        assertEquals("EUR", Config.currency)
        assertSame(WebApp.context, ContextUtil.getRequestContext(false).getApplicationContext)
        assertFalse(ContextUtil.isRequestReadOnly)
      }
    }
    // The readOnly request parameter sets the read-only flag.
    assertTrue(inRequest("readOnly" -> "true") { ContextUtil.isRequestReadOnly })
    assertNull(ContextUtil.getRequestContext(false))
    // After the rollback and with no request open, the currency is back to the default.
    assertEquals(Config.DEFAULT_CURRENCY, Config.currency)
  }
}
