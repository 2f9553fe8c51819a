/*
 * Checks the cart service's refusals: sold-separately products, product restriction scripts that
 * cap a quantity or need a visitor, coupons outside their dates or uses or refused by a script,
 * and unknown units, carts and items. Each test builds fresh products and carts through the Carts
 * helpers. Restricted products come from restricted, which stores a JavaScript restriction and
 * links it to the product in one transaction. Each refusal is checked the same way: call the
 * service, fail if no exception arrives, then assert the exception's fields and that stock or cart
 * contents stayed as they were.
 */
package com.pj.cart

import java.util.Date

import scala.collection.JavaConversions._

import org.junit.Assert._
import org.junit.Test

import com.pj.WebApp
import com.pj.bean.{CouponRestriction, ProductRestriction}
import com.pj.coupon.Coupons
import com.pj.model.{CartNotFoundException, ProductUpdate}
import com.pj.product.Catalogue
import com.pj.service._
import com.pj.visitor.Fixture
import Carts._

/** The restriction plugin's rules, through the cartUpdate interceptor, and the cart's error paths. */
class CartRulesTest {

  /**
   * Builds the restriction script's text. isRestricted compares the requested quantity with the
   * link's parameter parsed as an integer, so a parameter of "2" lets 2 units through and refuses
   * 3. The Boolean is spliced into the text as true or false, and isVisitorRequired returns it.
   */
  def restriction(visitorRequired: Boolean) = """({
    isRestricted: function(params) { return params.get('quantity') > parseInt(params.get('parameter')) },
    getRestrictedMessageCode: function() { return 'max.quantity' },
    getRestrictedMessage: function(params) { return 'Too many' },
    isParameterValid: function(p) { return true },
    isVisitorRequired: function() { return """ + visitorRequired + """ }
  })"""

  /** A product whose restriction script refuses more units than the parameter. */
  def restricted(max: String, visitorRequired: Boolean) = {
    // Stock of 10, so the reservable counts asserted later start from 10.
    val p = product(10)
    val r = new ProductRestriction
    // Coupons.unique adds a nanoTime suffix, so each call stores a differently named restriction.
    r.setName(Coupons.unique("max")); r.setScript(Coupons.script(restriction(visitorRequired)))
    // The id returned by createProductRestriction feeds createRestrictedProduct, with max as the
    // link's parameter; both writes share one transaction.
    WebApp.inTransaction {
      val update = WebApp.bean[ProductUpdate]("productUpdate")
      update.createRestrictedProduct(p.getId, update.createProductRestriction(r), max)
    }
    p
  }

  @Test def aSoldSeparatelyProductSharesNoCart(): scala.Unit = {
    val plain = product(10)
    val alone = product(10)
    Catalogue.service.createProductAttribute(alone.getId, "sold_separately", "true")
    // A cart with no visitor.
    val id = cart(null)
    service.updateItem(id, unitId(plain), 1)
    // A sold-separately product can't join a cart that already holds another product; the
    // exception names the refused product.
    try { service.updateItem(id, unitId(alone), 1); fail() }
    catch { case e: ProductMustBeSoldSeparateException => assertEquals(alone.getId, e.getProductId) }
    // The refused add reserved nothing, so all 10 units are still reservable.
    assertEquals(10, reservable(alone))

    val other = cart(null)
    service.updateItem(other, unitId(alone), 1)
    // Repeating the unit sets its quantity rather than adding a second line: the final check finds
    // a single item of quantity 2.
    service.updateItem(other, unitId(alone), 2)
    // Once the cart holds a sold-separately product, any other product is refused, and the
    // exception names the product already in the cart.
    try { service.updateItem(other, unitId(plain), 1); fail() }
    catch { case e: CartAlreadyHasSoldSeparateProductException => assertEquals(alone.getId, e.getProductId) }
    assertEquals(List(2), query.findCartById(other).items.map(_.quantity).toList)
  }

  @Test def productRestrictionScriptsRefuseItems(): scala.Unit = {
    val p = restricted("2", false)
    val id = cart(null)
    // 2 is not more than the limit of 2, so it passes; 3 is, and the script refuses it.
    service.updateItem(id, unitId(p), 2)
    try { service.updateItem(id, unitId(p), 3); fail() }
    catch { case e: RestrictionException =>
      // The code is the script's message code with restricted.product. in front of it, and the
      // description carries the stored limit.
      assertEquals(List("restricted.product.max.quantity"), e.getDescriptions.map(_.getCode).toList)
      assertEquals("2", e.getDescriptions.get(0).getParameter)
    }
    // Only the 2 accepted units are held: 10 - 2 = 8 reservable.
    assertEquals(8, reservable(p))

    val members = restricted("5", true)
    // One unit is under the limit of 5, so this refusal comes only from isVisitorRequired, because
    // the cart has no visitor.
    try { service.updateItem(id, unitId(members), 1); fail() } catch { case e: VisitorRequiredException => }
    // The same add succeeds in the cart of a freshly registered visitor.
    service.updateItem(cart(Fixture.register()), unitId(members), 1)
  }

  @Test def couponsOutsideTheirDatesOrUsesAreRefused(): scala.Unit = {
    val id = cart(null)
    val c = Coupons.coupon(Coupons.percentOff -> "10")
    // Starts a day from now and ended a day ago, with the use count already at the maximum of 3,
    // so the coupon breaks three rules at once.
    c.setStartDate(new Date(System.currentTimeMillis + 86400000L))
    c.setEndDate(new Date(System.currentTimeMillis - 86400000L))
    c.setMaxUseCount(3); c.setUseCount(3)
    Coupons.model.updateCoupon(c)
    try { service.createCoupon(id, c.getId); fail() }
    catch { case e: RestrictionException =>
      // All three failures come back together, in the order start date, end date, use count.
      assertEquals(List("restricted.coupon.before.start.date", "restricted.coupon.after.end.date",
        "restricted.coupon.max.use.count"), e.getDescriptions.map(_.getCode).toList)
    }
    // With both dates cleared and the use count under the maximum, no rule is left to break, and
    // the coupon is accepted.
    c.setStartDate(null); c.setEndDate(null); c.setUseCount(2)
    Coupons.model.updateCoupon(c)
    service.createCoupon(id, c.getId)
    assertEquals(List(c.getId), query.findCartById(id).coupons.map(_.couponId).toList)
  }

  @Test def couponRestrictionScriptsRefuseCoupons(): scala.Unit = {
    val c = Coupons.coupon(Coupons.percentOff -> "10")
    val r = new CouponRestriction
    // Refuses whenever the params carry no visitor; unlike the product script, it defines no
    // isVisitorRequired.
    r.setName(Coupons.unique("members")); r.setScript(Coupons.script("""({
      isRestricted: function(params) { return params.get('visitor') == null },
      getRestrictedMessageCode: function() { return 'visitors.only' },
      getRestrictedMessage: function(params) { return 'Visitors only' },
      isParameterValid: function(p) { return true }
    })"""))
    Coupons.model.createRestrictedCoupon(c.getId, Coupons.model.createCouponRestriction(r), "gold")
    try { service.createCoupon(cart(null), c.getId); fail() }
    catch { case e: RestrictionException =>
      assertEquals(List("restricted.coupon.visitors.only"), e.getDescriptions.map(_.getCode).toList)
      // The description carries the link's parameter, gold, although the script never reads it.
      assertEquals("gold", e.getDescriptions.get(0).getParameter)
    }
    // The same coupon is accepted in a registered visitor's cart.
    service.createCoupon(cart(Fixture.register()), c.getId)
  }

  @Test def unknownOrUnsellableUnitsAndMissingCartsAndItems(): scala.Unit = {
    val id = cart(null)
    // Unit id -1 matches no unit.
    try { service.updateItem(id, -1, 1); fail() } catch { case e: UnitNotFoundException => assertEquals(-1, e.getUnitId) }
    // Made without the sellByWeb flag that Carts.product sets, so the cart refuses it as not web
    // sellable.
    val offline = Catalogue.product(5)
    try { service.updateItem(id, unitId(offline), 1); fail() }
    catch { case e: NotWebSellableException => assertEquals(offline.getId, e.getProductId) }
    val p = product(5)
    // Cart id -1 matches no cart.
    try { service.updateItem(-1, unitId(p), 1); fail() } catch { case e: CartNotFoundException => }
    // Removing a unit the cart never held.
    try { service.removeItem(id, unitId(p)); fail() }
    catch { case e: CartDoesNotContainUnitException => assertEquals(unitId(p), e.getUnitId) }
    // 6 units ask for more than the stock of 5.
    try { service.updateItem(id, unitId(p), 6); fail() } catch { case e: com.pj.bean.OutOfInventoryException => }
    // None of the refused calls left an item in the cart.
    assertTrue(query.findCartById(id).items.isEmpty)
  }
}
