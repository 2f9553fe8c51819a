/*
 * Covers the coupon model's storage of coupons, their types and instances, order and item
 * discounts, and coupon restrictions, and in ScriptModelTest the storage of scripts. Objects are
 * built with the Coupons helpers, changed, stored and read back. Each delete must report one
 * affected row, and afterwards lookups either throw ObjectNotFoundException or return null,
 * depending on the finder. Paging is checked by asking from an offset of the count minus one,
 * which expects the newest rows to come last.
 */
package com.pj.coupon

import java.util.Date

import scala.collection.JavaConversions._

import org.junit.Assert._
import org.junit.Test

import com.pj.WebApp
import com.pj.bean.{CouponRestriction, Script}
import com.pj.model.{ObjectNotFoundException, ScriptQuery}
import com.pj.model.impl.{CouponModelImpl, CouponTypeQueryImpl}
import Coupons._

class CouponModelTest {

  @Test def couponsTypesAndInstances() {
    val c = coupon(percentOff -> "10")
    // The instance's type carries the percent-off type's script.
    assertEquals(percentOff.getScript.getId, c.getInstances.get(0).getType.getScript.getId)
    c.setMaxUseCount(2); c.setUseCount(1); c.setEndDate(new Date(0))
    model.updateCoupon(c)
    assertEquals(1, model.findCouponByCode(c.getCode).getUseCount)
    // Use count and limit read back by code and through the for-update finder.
    assertEquals(2, model.findCouponByIdForUpdate(c.getId).getMaxUseCount)
    // An unknown code gives null, not an exception like the id finders.
    assertNull(model.findCouponByCode(unique("none")))
    assertTrue(model.findCouponsByType(percentOff.getId).exists(_.getId == c.getId))
    // A limit far above the count puts every coupon on one page.
    assertEquals(model.findCouponCount, model.findAllCoupons(0, 1000000).size)
    // Offset count - 1 yields only the coupon just made, so new coupons come last.
    assertEquals(Seq(c.getId), model.findAllCoupons(model.findCouponCount - 1, 5).map(_.getId))

    val t = couponType(amountOffOrder)
    t.setDescription("Amount off")
    model.updateCouponType(t)
    assertEquals("Amount off", model.findCouponTypeById(t.getId).getDescription)
    assertEquals(model.findCouponTypeCount, model.findAllCouponTypes.size)
    assertEquals(Seq(t.getId), model.findAllCouponTypes(model.findCouponTypeCount - 1, 5).map(_.getId))
    // The separate type query agrees with the model's names and counts.
    val types = WebApp.bean[CouponTypeQueryImpl]("couponTypeQuery")
    assertEquals(t.getName, types.findById(t.getId).getName)
    assertEquals(model.findCouponTypeCount, types.findAll.size)

    val i = c.getInstances.get(0)
    // The instance moves to the new type with a new parameter, and both changes are stored.
    i.setType(t); i.setParameter("300")
    model.updateCouponInstance(i)
    assertEquals("300", model.findCouponInstanceById(i.getId).getParameter)
    assertEquals(t.getId, model.findCouponInstanceById(i.getId).getType.getId)
    // Each delete reports exactly one affected row.
    assertEquals(1, model.deleteCouponInstance(i.getId))
    assertEquals(1, model.deleteCoupon(coupon(t -> "1").getId))
    assertEquals(1, model.deleteCouponType(couponType(amountOffOrder).getId))
    // Unknown ids throw ObjectNotFoundException for coupon, type and instance; c's id plus 1000000
    // is taken to be unused.
    for (f <- Seq(() => model.findCouponById(c.getId + 1000000), () => model.findCouponTypeById(-1),
                  () => model.findCouponInstanceById(-1)))
      try { f(); fail() } catch { case e: ObjectNotFoundException => }
  }

  @Test def discountsOnOrdersAndItems() {
    val c = coupon(amountOff -> "100")
    // Start and end a minute either side, so the date finders take in the discounts written
    // between them.
    val start = new Date(System.currentTimeMillis - 60000)
    // Orders 7001 and 7002 and item 8001 are bare ids that this test doesn't create.
    model.createOrderDiscount(7001, c.getId, 100)
    model.asInstanceOf[CouponModelImpl].createCouponOrder(c.getId, 7002, 150)
    model.createOrderItemDiscount(8001, c.getId, 25)
    val end = new Date(System.currentTimeMillis + 60000)
    assertEquals(Seq(7001, 7002), model.findOrdersByCoupon(c.getId, 0, 10).toSeq)
    // Offset 1 skips the first order.
    assertEquals(Seq(7002), model.findOrdersByCoupon(c.getId, 1, 10).toSeq)
    assertEquals(Seq(8001), model.findOrderItemsByCoupon(c.getId, 0, 10).toSeq)
    val ours = model.findOrderDiscountsByDate(start, end).filter(_.getCoupon.getId == c.getId)
    // Amounts come back in pence as written, in USD.
    assertEquals(Seq(100L, 150L), ours.map(_.getAmount.getPence))
    assertEquals("USD", ours(0).getAmount.getCurrency.getCurrencyCode)
    assertEquals(Seq(25L), model.findOrderItemDiscountsByDate(start, end).filter(_.getCoupon.getId == c.getId).map(_.getAmount.getPence))
    // The empty window from end to end finds nothing.
    assertTrue(model.findOrderDiscountsByDate(end, end).isEmpty)
  }

  @Test def restrictionsAndTheirCoupons() {
    val r = new CouponRestriction
    r.setName(unique("members")); r.setScript(script("({})"))
    // createCouponRestriction returns the new id, which the update needs.
    r.setId(model.createCouponRestriction(r))
    r.setDescription("Members only")
    model.updateCouponRestriction(r)
    assertEquals("Members only", model.findCouponRestrictionByName(r.getName).getDescription)
    assertEquals(r.getScript.getId, model.findCouponRestrictionById(r.getId).getScript.getId)
    assertTrue(model.findAllCouponRestrictions.exists(_.getId == r.getId))

    val c = coupon()
    model.createRestrictedCoupon(c.getId, r.getId, "gold")
    assertEquals(Seq("gold"), model.findCouponRestrictionsByCoupon(c.getId).map(_.getParameter))
    assertEquals(1, model.deleteRestrictedCoupon(c.getId, r.getId))
    assertTrue(model.findCouponRestrictionsByCoupon(c.getId).isEmpty)
    assertEquals(1, model.deleteCouponRestriction(r.getId))
    // By name a deleted restriction gives null; by id it throws.
    assertNull(model.findCouponRestrictionByName(r.getName))
    try { model.findCouponRestrictionById(r.getId); fail() } catch { case e: ObjectNotFoundException => }
  }
}

/**
 * Stores a script, changes it, lists it and deletes it through ScriptUpdate and ScriptQuery.
 */
class ScriptModelTest {
  @Test def scriptsStoredFoundUpdatedAndDeleted() {
    val query = WebApp.bean[ScriptQuery]("scriptQuery")
    val s = script("1")
    s.setScript("2")
    scriptUpdate.updateScript(s)
    assertEquals("2", query.findScriptById(s.getId).getScript)
    // The mime type is the one Coupons.script sets.
    assertEquals("application/javascript", query.findScriptById(s.getId).getMimeType)
    val all = query.findAllScripts(0, 1000000)
    // The new script is last in the full list, and offset size - 1 returns only it.
    assertEquals(s.getId, all.last.getId)
    assertEquals(Seq(s.getId), query.findAllScripts(all.size - 1, 5).map(_.getId))
    assertEquals(1, scriptUpdate.deleteScript(s.getId))
    try { query.findScriptById(s.getId); fail() } catch { case e: ObjectNotFoundException => }
  }
}
