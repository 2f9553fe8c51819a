/*
 * Runs CheckoutService.checkout end to end, then reads back the order with its shipping type,
 * shipping price and tax, plus its payments, discounts, coupon use count and unit stock. Each test
 * registers its own visitor and makes its own product, so committed orders stay apart. Only the
 * tax test rolls back, because it adds a tax rate. Checkout takes either a list of payments or a
 * card authorization, and the last checkout test expects a refused checkout to leave no order,
 * stock change or coupon use.
 */
package com.pj.payment

import java.util.Arrays.asList

import scala.collection.JavaConversions._

import org.junit.Assert._
import org.junit.Test

import com.pj.WebApp
import com.pj.bean._
import com.pj.coupon.Coupons
import com.pj.order.Orders
import com.pj.payment.Payments._
import com.pj.product.Catalogue
import com.pj.service.{CheckoutService, CouponMaxUseException}
import com.pj.service.CheckoutService.Payment.Method
import com.pj.visitor.Fixture

class CheckoutJobsTest {
  def checkout = WebApp.bean[CheckoutService]("checkoutService")
  def paid(m: Method, pence: Int) = new CheckoutService.Payment(m, usd(pence))
  def web = query.findOrderSourceByName("web")
  /**
   * Pairs a unit's reservable and purchasable stock, in that order.
   */
  def inventory(u: Unit) = { val i = Catalogue.service.findInventoryByUnit(u.getId); (i.getReservable, i.getPurchasable) }
  /** A new product priced 5.00 USD a unit, with shipping applied and tax, and the stock of each unit. */
  def product(stock: Int*) = {
    val p = Catalogue.product(stock: _*)
    // The flags are written by SQL alone, and p is returned as Catalogue made it.
    Orders.jdbc.update("UPDATE products SET is_taxed = TRUE, is_shipping_applied = TRUE WHERE id = ?", Int.box(p.getId))
    p
  }
  /**
   * Each payment's method name with the sum of its received amounts in pence; a payment with
   * nothing received sums to 0.
   */
  def payments(orderId: Int) =
    query.findPaymentsByOrder(orderId).map(p => (p.getMethod.getName, p.getReceives.map(_.getAmount.getPence).sum))

  @Test def checksOutItemsWithCashLikePayments() {
    val v = Fixture.register()
    val unit = product(5).getUnits.get(0)
    val oi = Orders.item(unit, 2)
    oi.setAttributes(asList(new AttributeValue(0, Catalogue.query.findAttributeByName("digital"), "Y")))
    // Items are 2 × 500 = 1000. The order comes back with 150 shipping and no tax, and cash 600
    // plus gift card 550 cover the 1150.
    val id = checkout.checkout(v, asList(oi), web, null, v.getPrimaryAddress, v.getPrimaryAddress,
      asList(paid(Method.CASH, 600), paid(Method.GC, 550)), null)

    val o = query.findOrderById(id)
    assertEquals((v.getId, "web", "usps_priority"), (o.getVisitor.getId, o.getOrderSource.getName, o.getShippingType.getName))
    assertEquals((new CurrencyAmount(150, "USD"), new CurrencyAmount(0, "USD")), (o.getShippingPrice, o.getTax))
    assertEquals(Seq("Y"), o.getOrderItems.get(0).getAttributes.map(_.getValue))
    assertEquals(Seq(("cash", 600L), ("gc", 550L)), payments(id))
    // Checkout took the 2 units off purchasable stock, 5 to 3, and left reservable at 5.
    assertEquals((5, 3), inventory(unit))
    assertTrue(o.getExternalId.endsWith(String.valueOf(v.getId)))
  }

  @Test def checksOutWithACardAuthorizationShippedAbroad() {
    val v = Fixture.register()
    val a = Fixture.address("Toronto")
    a.setCountry(Fixture.addressQuery.findCountryByCode("CA"))
    a.setRegion(Fixture.addressQuery.findRegionByNameAndCountry("Ontario", a.getCountry.getId))
    a.setVisitorId(v.getId)
    val abroad = Fixture.addressQuery.findAddressById(Fixture.addressUpdate.createAddress(a))
    val items = asList(Orders.item(product(5).getUnits.get(0), 1))
    // The id is made before authorizing so the authorization carries it, and the order keeps the
    // same id. 575 is the 500 item plus 75 shipping, 15% of 500, with no tax. Only the authorize
    // call runs under approved.
    val external = checkout.externalId(v.getId)
    val auth = approved(service.authorize("4111111111111111", 12, 2030, "123", external, usd(575), v, v.getPrimaryAddress, abroad))
    val id = checkout.checkout(v, items, web, null, abroad, v.getPrimaryAddress, auth)

    val o = query.findOrderById(id)
    assertEquals(("astro_mail", abroad.getId, external), (o.getShippingType.getName, o.getShippingAddress.getId, o.getExternalId))
    val p = query.findPaymentsByOrder(id).get(0)
    // The authorization becomes a cc payment through card_gateway, pending for the full 575.
    assertEquals(("cc", "card_gateway", 575L), (p.getMethod.getName, p.getPaymentPluginId, p.getPending.getAmount.getPence))
  }

  @Test def checksOutWithCouponsCountingTheirUse() {
    val v = Fixture.register()
    val c = Coupons.coupon(Coupons.percentOff -> "10", Coupons.amountOff -> "200")
    val id = checkout.checkout(v, asList(Orders.item(product(5).getUnits.get(0), 2)), web, asList(c),
      v.getPrimaryAddress, v.getPrimaryAddress, asList(paid(Method.PROMO, 700)), null)

    val itemId = query.findOrderById(id).getOrderItems.get(0).getId
    // The 10% off is recorded on the item as 100 of its 1000, the 200 off on the order, and the
    // checkout counts one coupon use.
    assertEquals(Seq((itemId, 100)), Orders.jdbc.queryForList("SELECT order_item_id, discount FROM order_item_discounts WHERE coupon_id = ?",
      Int.box(c.getId)).map(r => (r.get("order_item_id"), r.get("discount"))))
    assertEquals(200, Orders.jdbc.queryForInt("SELECT discount FROM order_discounts WHERE order_id = ? AND coupon_id = ?", Int.box(id), Int.box(c.getId)))
    assertEquals(1, Coupons.model.findCouponById(c.getId).getUseCount)
  }

  @Test def taxIsTakenOnItemsLessTheirCouponDiscountsAndShipping() {
    val (v, p, c) = (Fixture.register(), product(5, 5), Coupons.coupon(Coupons.percentOff -> "10"))
    def tax(unit: Int, coupons: java.util.List[Coupon]) = query.findOrderById(checkout.checkout(v,
      asList(Orders.item(p.getUnits.get(unit), 2)), web, coupons, v.getPrimaryAddress, v.getPrimaryAddress, null, null)).getTax
    // Rolled back so the 10% regional rate taxes no later checkout. Without a coupon: 10% of 1000
    // items + 150 shipping = 115. With 10% off: 900 + 150 = 1050, taxed to 105, so shipping still
    // stands at 150.
    WebApp.rolledBack {
      Orders.jdbc.update("INSERT INTO tax_rates (country_id, region_id, tax_rate) VALUES (?, ?, 0.1)",
        Int.box(v.getPrimaryAddress.getCountry.getId), Int.box(v.getPrimaryAddress.getRegion.getId))
      assertEquals(new CurrencyAmount(115, "USD"), tax(0, null))
      assertEquals(new CurrencyAmount(105, "USD"), tax(1, asList(c)))
    }
  }

  @Test def aCouponPastItsMaximumOrTooLittleStockRefusesTheCheckout() {
    val v = Fixture.register()
    val unit = product(5).getUnits.get(0)
    val c = Coupons.coupon(Coupons.percentOff -> "10")
    // The coupon is saved already at its maximum of one use.
    c.setMaxUseCount(1); c.setUseCount(1)
    Coupons.model.updateCoupon(c)
    try { checkout.checkout(v, asList(Orders.item(unit, 2)), web, asList(c), v.getPrimaryAddress, v.getPrimaryAddress, null, null); fail() }
    catch { case e: CouponMaxUseException => assertEquals(c.getId, e.getCoupon.getId) }
    // Quantity 6 exceeds the unit's stock of 5.
    try { checkout.checkout(v, asList(Orders.item(unit, 6)), web, null, v.getPrimaryAddress, v.getPrimaryAddress, null, null); fail() }
    catch { case e: OutOfInventoryException => assertEquals(unit.getId, e.getUnitId) }
    // Neither refused checkout left an order, moved stock or counted a coupon use.
    assertEquals((Seq(), (5, 5), 1), (query.findOrdersByVisitor(v.getId).toSeq, inventory(unit), Coupons.model.findCouponById(c.getId).getUseCount))
  }

  @Test def anExternalIdEndsWithTheIdGivenInElevenDigits() {
    val e = checkout.externalId(42)
    // Nine digits and then 42: the given id closes an eleven-digit string.
    assertTrue(e, e.matches("[0-9]{9}42"))
  }
}
