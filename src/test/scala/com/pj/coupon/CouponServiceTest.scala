/*
 * Checks the coupon service's discounts, tax and grand total. Their amounts come from the
 * JavaScript of each coupon's types, as defined in Coupons. Orders and items are built in memory
 * with Coupons.item and order, in cents.
 */
package com.pj.coupon

import java.util.Arrays.asList

import org.junit.Assert._
import org.junit.Test

import com.pj.bean.{CurrencyAmount, Money}
import com.pj.model.ObjectNotFoundException
import com.pj.service.ScriptException
import Coupons._

class CouponServiceTest {
  def usd(cents: Int) = new CurrencyAmount(cents, "USD")

  @Test def discountsComeFromTheCouponTypesScripts() {
    val tenPercent = coupon(percentOff -> "10")
    val fiveOff = coupon(amountOff -> "500")
    val coupons = asList(tenPercent, fiveOff)
    // Tea is 3 at 10.00 and cup is 2 at 2.50.
    val (tea, cup) = (item(1, 1000, 3), item(2, 250, 2))
    val o = order(tea, cup)

    // Only fiveOff gives an order discount (500); the percent type's orderDiscount returns 0.
    assertEquals(usd(500), couponService.getDiscount(o, coupons))
    assertEquals(usd(100), couponService.getPerItemDiscount(tea, coupons))
    // 10% of 10.00 is 100 a unit, 300 over 3 units.
    assertEquals(usd(300), couponService.getTotalItemDiscount(tea, coupons))
    // 500 order + 300 tea + 50 cup (25 a unit x 2).
    assertEquals(usd(500 + 300 + 50), couponService.getTotalDiscount(o, coupons))

    assertEquals(100, couponService.itemDiscount(tenPercent.getId, 1, Money.fromPence(1000, "USD")).getPence)
    // Quantity 4 at 100 a unit.
    assertEquals(400, couponService.itemDiscountTotal(tenPercent.getId, 1, 4, Money.fromPence(1000, "USD")).getPence)
    assertEquals(500, couponService.orderDiscount(fiveOff.getId, o).getPence)
    // The amount off is capped at the item total: 500 is asked for, but the items come to only
    // 250.
    assertEquals(250, couponService.orderDiscount(fiveOff.getId, asList(item(1, 250, 1))).getPence)
  }

  @Test def taxAndTheGrandTotalAreTakenOnTheDiscountedItems() = com.pj.WebApp.rolledBack {
    val rates = new com.pj.order.ShippingAndTaxTest // its taxed unit, tax rate and address
    val us = rates.to("US")
    rates.tax(us.getCountry, null, 0.1)
    val (tenPercent, fiveOff) = (coupon(percentOff -> "10"), coupon(amountOff -> "500"))
    val o = order(item(rates.unit().getId, 1000, 3))
    o.setShippingAddress(us); o.setShippingPrice(usd(700))
    // taxable: 3 x 10.00 less 3.00 off the items, plus 7.00 shipping; the order discount is untaxed
    assertEquals(340, couponService.getTax(o.getItems, us, Money.fromPence(700, "USD"), asList(tenPercent)).getPence)
    // 30.00 + 7.00 shipping + 3.40 tax - 5.00 - 3.00 = 32.40.
    assertEquals(usd(3000 + 700 + 340 - 500 - 300), couponService.getGrandTotal(o, asList(tenPercent, fiveOff)))
    // a returned unit is neither charged, discounted nor taxed: 2 x 10.00 less 2.00, plus 7.00
    val returned = new com.pj.bean.OrderItemReturn
    returned.setQuantity(1)
    o.getItems.get(0).setReturns(asList(returned))
    assertEquals(250, couponService.getTax(o.getItems, us, Money.fromPence(700, "USD"), asList(tenPercent)).getPence)
  }

  @Test def aCouponsInstancesAddUpAndNoCouponsGiveNothing() {
    val both = coupon(percentOff -> "10", percentOff -> "5", amountOff -> "200")
    val tea = item(1, 1000, 2)
    // Two percent instances add up: 10% + 5% of 10.00 = 150 a unit.
    assertEquals(usd(150), couponService.getPerItemDiscount(tea, asList(both)))
    // 200 off the order plus 150 x 2 units.
    assertEquals(usd(200 + 300), couponService.getTotalDiscount(order(tea), asList(both)))
    // A coupon with no instances gives 0.
    assertEquals(0, couponService.orderDiscount(coupon().getId, order(tea)).getPence)
    // A null coupon list gives 0, like an empty one.
    assertEquals(usd(0), couponService.getDiscount(order(tea), null))
    assertEquals(usd(0), couponService.getTotalItemDiscount(tea, asList()))
  }

  @Test def aCouponTypeWhoseScriptThrowsOrAnUnknownCouponFails() {
    val broken = coupon(couponType("throw 'broken'") -> "1")
    // An exception thrown inside a type's script reaches the caller as ScriptException.
    try { couponService.getPerItemDiscount(item(1, 100, 1), asList(broken)); fail() } catch { case e: ScriptException => }
    // Coupon id -1 isn't found.
    try { couponService.itemDiscount(-1, 1, Money.fromPence(100, "USD")); fail() } catch { case e: ObjectNotFoundException => }
  }
}
