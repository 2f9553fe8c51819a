/*
 * Tests the checkout service that turns a cart into an order: shipping and tax quotes, payments,
 * coupon discounts, stock, and refusals that must leave the cart and stock as they were. Rate rows
 * and config changes are written inside WebApp.rolledBack. The refused helper snapshots a cart,
 * runs checkout expecting a given exception, and then compares the cart and the purchasable stock.
 * The last test reloads StaticConfig to see which shipping plugins count as active.
 */
package com.pj.cart

import java.util.Arrays

import scala.collection.JavaConversions._

import org.junit.Assert._
import org.junit.Test

import com.elneren.StaticConfig
import com.elneren.model.{AppVariableQuery, AppVariableUpdate}
import com.elneren.service._
import com.pj.WebApp
import com.pj.bean.{Money, PaymentException}
import com.pj.coupon.Coupons
import com.pj.order.Orders
import com.pj.plugin.CardGatewayPlugin
import com.pj.product.Catalogue
import com.pj.visitor.Fixture
import Carts._

/** Checkout of carts into orders; rate rows are written in transactions rolled back after. */
class CheckoutTest {
  def checkout = WebApp.bean[OrderService]("cartCheckoutService")
  /**
   * Amounts are in the smallest unit: usd(1000) is 10.00.
   */
  def usd(pence: Int) = Money.fromPence(pence, "USD")
  def web = Orders.query.findOrderSourceByName("web").getId
  def us = Fixture.addressQuery.findCountryByCode("US").getId

  /** A fixed shipping price of 7.00 and a tax of 10% for the US. */
  def rates() {
    // One US shipping row: from an item price of 0 upward, a flat 700.
    Orders.jdbc.update("INSERT INTO fixed_shipping_rates (country_id, min_price_amount, currency, shipping_price_amount) VALUES (?, 0, 'USD', 700)", Int.box(us))
    // A 10% tax rate for the US.
    Orders.jdbc.update("INSERT INTO tax_rates (country_id, tax_rate) VALUES (?, 0.1)", Int.box(us))
  }

  /**
   * Putting units in a cart doesn't lower this figure (refused expects 10 after carts are filled);
   * an order does.
   */
  def purchasable(unitId: Int) = Catalogue.query.findInventoryByUnit(unitId).getPurchasable

  @Test def aCartBecomesAnOrderWithItsShippingTaxPaymentsAndCoupon(): scala.Unit = {
    val (a, b) = (product(10), product(10))
    val v = Fixture.register()
    // 10% off each item plus 100 off the order.
    val coupon = Coupons.coupon(Coupons.percentOff -> "10", Coupons.amountOff -> "100")
    WebApp.rolledBack {
      rates()
      val id = cart(v)
      service.updateItem(id, unitId(a), 2)
      service.updateItem(id, unitId(b), 1)
      service.createCoupon(id, coupon.getId)
      val addr = v.getPrimaryAddress
      val gateway = WebApp.bean[CardGatewayPlugin]("card_gateway")
      // The gateway approves for this checkout only; finally switches approval off again, since
      // the refusal test expects a refused card.
      gateway.setApprove(true)
      // Payments of 10.00 cash, 12.00 by check and 5.00 by card.
      val o = try Orders.query.findOrderById(checkout.checkout(id, web, addr, addr, "rate_table_shipping",
        Seq(new CashPayment(usd(1000)), new CheckPayment(usd(1200), "1001"),
          new CardPayment(usd(500), "visa", "4111111111111111", "123", 12, 2030))))
      finally gateway.setApprove(false)
      assertEquals(v.getId, o.getVisitor.getId)
      assertEquals("rate_table_shipping", o.getShippingPluginId)
      // Order items keep the cart's order and quantities.
      assertEquals(List((unitId(a), 2), (unitId(b), 1)), o.getItems.map(i => (i.getUnit.getId, i.getQuantity)).toList)
      assertEquals(700, o.getShippingPrice.getAmount)
      // Tax of 220 is 10% of 15.00 of items (3 units at 5.00) plus 7.00 shipping.
      assertEquals(220, o.getTax.getAmount)
      assertEquals(3, o.getPayments.size)
      assertTrue(o.hasReceivedPayment(Orders.query.findPaymentMethodByName("check").getId))
      // There are payments received and pending; the check counts as received.
      assertTrue(o.hasPendingPayment)
      // Purchasable stock falls by the units ordered: 10 - 2 and 10 - 1.
      assertEquals(List(8, 9), List(purchasable(unitId(a)), purchasable(unitId(b))))
      assertEquals(100, Orders.jdbc.queryForInt("SELECT SUM(discount) FROM order_discounts WHERE order_id = ?", Int.box(o.getId)))
      // The order discount is the coupon's 100; the item discounts are 10% of 15.00 = 150.
      assertEquals(150, Orders.jdbc.queryForInt("SELECT SUM(d.discount) FROM order_item_discounts d JOIN order_items i ON i.id = d.order_item_id WHERE i.order_id = ?", Int.box(o.getId)))
      // Placing the order counts one use of the coupon.
      assertEquals(1, Coupons.model.findCouponById(coupon.getId).getUseCount)
      val c = query.findCartById(id)
      // Checkout empties the cart of items and coupons.
      assertTrue(c.items.isEmpty); assertTrue(c.coupons.isEmpty)
    }
  }

  @Test def shippingAndTaxAreQuotedOnTheirOwn(): scala.Unit = {
    val p = product(10)
    val addr = Fixture.register().getPrimaryAddress
    val items = Arrays.asList(Orders.item(p.getUnits.get(0), 3))
    WebApp.rolledBack {
      rates()
      // 3 units at 5.00: flat shipping 700; tax is 10% of 15.00 + 7.00 = 220 with a shipping
      // price, or of 15.00 alone = 150 without.
      assertEquals(700, checkout.calculateShippingPrice("rate_table_shipping", addr, items).getPence)
      assertEquals(220, checkout.calculateTax(addr, items, Some(usd(700))).getPence)
      assertEquals(150, checkout.calculateTax(addr, items, None).getPence)
    }
  }

  /** Expects the checkout to fail with an exception of type E, leaving the cart and stock as they were. */
  def refused[E <: Throwable](cartId: Int, message: String = null, payments: Seq[Payment] = Nil)(implicit m: Manifest[E]) = {
    // Snapshot of the cart to compare after the refused checkout.
    val before = query.findCartById(cartId)
    val addr = Fixture.register().getPrimaryAddress
    try { checkout.checkout(cartId, web, addr, addr, "rate_table_shipping", payments); fail() }
    catch { case e: Throwable =>
      // E is erased, so the implicit Manifest's runtimeClass does the type check.
      assertTrue(e.toString, m.runtimeClass.isInstance(e))
      if (message != null) assertEquals(message, e.getMessage)
    }
    assertEquals(before.items.map(_.quantity).toList, query.findCartById(cartId).items.map(_.quantity).toList)
    assertEquals(before.coupons.size, query.findCartById(cartId).coupons.size)
    // Assumes each cart product was made with a stock of 10, as filled does; a refused checkout
    // must leave all 10 purchasable.
    for (i <- before.items) assertEquals(10, purchasable(i.unitId))
  }

  @Test def checkoutIsRefusedAndUndoneForBadCartsCardsAndCoupons(): scala.Unit = {
    val v = Fixture.register()
    def filled(visitor: com.pj.bean.Visitor) = { val id = cart(visitor); service.updateItem(id, unitId(product(10)), 2); id }
    // No approval is switched on, and the card payment is refused with PaymentException.
    refused[PaymentException](filled(v), payments = Seq(new CardPayment(usd(1000), "visa", "4111111111111111", "123", 12, 2030)))
    // A cart with no visitor.
    refused[RuntimeException](filled(null), "Visitor is null")
    // A visitor's cart with no items.
    refused[IllegalStateException](cart(v), "No order items present")

    val twice = filled(v)
    // Two coupons in one cart are refused at checkout, not when added.
    service.createCoupon(twice, Coupons.coupon().getId)
    service.createCoupon(twice, Coupons.coupon().getId)
    refused[RuntimeException](twice, "At most one coupon can be used")

    val used = filled(v)
    val c = Coupons.coupon(Coupons.percentOff -> "10")
    // The limit is 1: the coupon is added while unused, then its use count is raised to 1, so
    // checkout finds it used up.
    c.setMaxUseCount(1)
    Coupons.model.updateCoupon(c)
    service.createCoupon(used, c.getId)
    c.setUseCount(1)
    Coupons.model.updateCoupon(c)
    refused[CouponMaxUseException](used)
  }

  @Test def theStartKeepsTheShippingPluginsMadeActive(): scala.Unit = {
    val staticConfig = WebApp.bean[StaticConfig]("staticConfig")
    // At the start, rate_table_shipping is the one active shipping plugin.
    assertEquals(List("rate_table_shipping"), StaticConfig.activeShippingPlugins.map(_.getId).toList)
    // After storing yes as the isActive value and reloading, no shipping plugin counts as active;
    // the load in finally runs after the rollback and rebuilds the list from the stored values,
    // even if the block failed.
    try {
      WebApp.rolledBack {
        val active = WebApp.bean[AppVariableQuery]("appVariableQuery").findByName("rate_table_shipping.isActive")
        active.setValue("yes")
        WebApp.bean[AppVariableUpdate]("appVariableUpdate").update(active)
        staticConfig.load()
        assertTrue(StaticConfig.activeShippingPlugins.isEmpty)
      }
    } finally staticConfig.load()
    assertEquals(1, StaticConfig.activeShippingPlugins.size)
  }
}
