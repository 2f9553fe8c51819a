/*
 * Creates scripts, coupon types and coupons through the script and coupon model beans, and builds
 * unsaved orders and items for the coupon tests. Created objects get names or codes with a
 * nanoTime suffix. The two shared types are lazy, so each is stored once, on first use.
 */
package com.pj.coupon

import java.util.Arrays

import com.pj.WebApp
import com.pj.bean._
import com.pj.model.{CouponModel, ScriptUpdate}
import com.pj.service.{CouponService, ScriptService}

/** The tests' own scripts, coupon types and coupons. */
object Coupons {
  /**
   * Beans are looked up on each call, not kept.
   */
  def scriptService = WebApp.bean[ScriptService]("scriptService")
  def scriptUpdate = WebApp.bean[ScriptUpdate]("scriptUpdate")
  def couponService = WebApp.bean[CouponService]("couponService")
  def model = WebApp.bean[CouponModel]("couponModel")

  /**
   * The suffix is System.nanoTime, so calls differ as long as the clock moves between them.
   */
  def unique(prefix: String) = prefix + System.nanoTime

  /** Takes the parameter's percent off each item's price. */
  val percentOffItems = """({
    orderDiscount: function(order, percent) { return new com.pj.bean.CurrencyAmount(0, 'USD') },
    perItemDiscount: function(item, percent) { return item.pricePerUnit.multiply(percent / 100) },
    isParameterValid: function(percent) { return percent > 0 && percent <= 100 }
  })"""

  /** Takes the parameter's cents off the order, at most its item total. */
  val amountOffOrder = """({
    orderDiscount: function(order, cents) {
      log.debug('amount off ' + cents + ' in ' + ctx.getId())
      return new com.pj.bean.CurrencyAmount(Math.min(cents, order.itemTotal().amount), 'USD')
    },
    perItemDiscount: function(item, cents) { return new com.pj.bean.CurrencyAmount(0, 'USD') },
    isParameterValid: function(cents) { return cents > 0 }
  })"""

  def script(text: String) = {
    val s = new Script
    s.setMimeType("application/javascript"); s.setScript(text)
    // Puts the id returned by createScript on the object.
    s.setId(scriptUpdate.createScript(s))
    s
  }

  def couponType(text: String) = {
    val t = new CouponType
    // The script is stored first, so the type can refer to it.
    t.setName(unique("type")); t.setScript(script(text))
    t.setId(model.createCouponType(t))
    t
  }

  lazy val percentOff = couponType(percentOffItems)
  lazy val amountOff = couponType(amountOffOrder)

  /** A coupon with one instance per type and parameter, as the model finds it. */
  def coupon(instances: (CouponType, String)*) = {
    val c = new Coupon
    c.setCode(unique("C"))
    // The coupon is stored before its instances so they can carry its id; the reread at the end
    // returns it with them.
    val id = model.createCoupon(c)
    for ((t, p) <- instances) {
      val i = new CouponInstance
      i.setCouponId(id); i.setType(t); i.setParameter(p)
      model.createCouponInstance(i)
    }
    model.findCouponById(id)
  }

  def item(unitId: Int, cents: Int, quantity: Int) = {
    val oi = new OrderItem
    // Price in cents, in USD.
    oi.setUnit(new Unit(unitId)); oi.setPricePerUnit(new CurrencyAmount(cents, "USD")); oi.setQuantity(quantity)
    oi
  }

  def order(items: OrderItem*) = {
    val o = new Order
    o.setItems(Arrays.asList(items: _*))
    o
  }
}
