/*
 * Exercises the script service reached through the Coupons helpers in three ways: evaluating
 * inline text chosen by engine name or MIME type, evaluating a script looked up by id, and binding
 * a script's value to a Java interface so that Coupon and ProductRestriction calls run the
 * script's functions. Entries in the args map are visible to the script by name. Failures inside a
 * script are expected as the service's ScriptException, and an unknown id as
 * ObjectNotFoundException.
 */
package com.pj.coupon

import java.util.HashMap

import org.junit.Assert._
import org.junit.Test

import com.pj.bean.{CurrencyAmount, OrderItem}
import com.pj.model.ObjectNotFoundException
import com.pj.service.{Coupon, ProductRestriction, ScriptException}
import Coupons._

class ScriptServiceTest {

  @Test def evaluatesTextByLanguageOrMimeTypeAndStoredScriptsById() {
    val args = new HashMap[String, AnyRef]
    args.put("n", Integer.valueOf(20))
    // n is read from args, so 20 + 2 gives 22; the result goes through Number.intValue because the
    // engine's numeric type is left open.
    assertEquals(22, scriptService.evalScript("n + 2", "javascript", args).asInstanceOf[Number].intValue)
    assertEquals(40, scriptService.evalScript("n * 2", "application/javascript", args).asInstanceOf[Number].intValue)
    // The by-id overload takes no language; String(20 - 3) makes the result the string "17" rather
    // than a number.
    assertEquals("17", scriptService.evalScript(script("String(n - 3)").getId, args))
    // A null args map is accepted, and a script that ends in a declaration yields null.
    assertNull(scriptService.evalScript("var x = 1", "javascript", null))
  }

  @Test def storedScriptsBackTheScriptInterfaces() {
    // getInterface evaluates the stored script and exposes its value as the requested interface;
    // the cast is needed because the result comes back untyped.
    val coupon = scriptService.getInterface(script(percentOffItems).getId, null, classOf[Coupon]).asInstanceOf[Coupon]
    val oi = new OrderItem
    oi.setPricePerUnit(new CurrencyAmount(1000, "USD"))
    // With a price of 1000 per unit and the parameter "25", the expected discount is 250.
    assertEquals(new CurrencyAmount(250, "USD"), coupon.perItemDiscount(oi, "25"))
    assertTrue(coupon.isParameterValid("25"))
    assertFalse(coupon.isParameterValid("0"))

    // An object literal whose function names match ProductRestriction's methods; the parentheses
    // make it an expression rather than a block.
    val adults = script("""({
      isRestricted: function(params) { return params.get('age') < 18 },
      getRestrictedMessageCode: function() { return 'adults' },
      getRestrictedMessage: function(params) { return 'Adults only' },
      isParameterValid: function(p) { return true },
      isVisitorRequired: function() { return true }
    })""")
    val r = scriptService.getInterface(adults.getId, null, classOf[ProductRestriction]).asInstanceOf[ProductRestriction]
    val params = new HashMap[String, AnyRef]
    params.put("age", Integer.valueOf(16))
    // params reaches the script as a Java map, hence params.get('age'); 16 < 18, so the visitor is
    // restricted.
    assertTrue(r.isRestricted(params))
    assertEquals("adults", r.getRestrictedMessageCode)
    assertTrue(r.isVisitorRequired)
  }

  @Test def aScriptThatThrowsIsAScriptException() {
    // A JavaScript throw of a plain string still comes back wrapped, with the engine's own
    // exception as its cause.
    try { scriptService.evalScript("throw 'no'", "javascript", null); fail() }
    catch { case e: ScriptException => assertTrue(e.getCause.isInstanceOf[javax.script.ScriptException]) }
    // An unbound name fails at evaluation time for stored scripts as well.
    try { scriptService.evalScript(script("undefinedName + 1").getId, null); fail() } catch { case e: ScriptException => }
    // getInterface runs the script before binding, so a throwing script fails here and not at a
    // later method call.
    try { scriptService.getInterface(script("throw 'no'").getId, null, classOf[Coupon]); fail() }
    catch { case e: ScriptException => }
  }

  @Test def anUnknownScriptIdIsNotFound() {
    // No script has id -1, and both lookups report it as ObjectNotFoundException rather than
    // ScriptException.
    try { scriptService.evalScript(-1, null); fail() } catch { case e: ObjectNotFoundException => }
    try { scriptService.getInterface(-1, null, classOf[Coupon]); fail() } catch { case e: ObjectNotFoundException => }
  }
}
