/*
 * Checks the cart service's jobs: setting and removing items while reserving inventory, applying
 * and removing coupons, clearing and deleting carts, and turning a cart item into an order item.
 */
package com.pj.cart

import scala.collection.JavaConversions._

import org.junit.Assert._
import org.junit.Test

import com.pj.bean.{CartItem, Money}
import com.pj.coupon.Coupons
import com.pj.model.CartNotFoundException
import com.pj.service.DuplicateCartCouponException
import com.pj.visitor.Fixture
import Carts._

class CartJobsTest {

  @Test def itemsAreAddedChangedAndRemovedReservingInventory(): scala.Unit = {
    val p = product(10, 10)
    val id = cart(null)
    service.updateItem(id, unitId(p), 3)
    service.updateItem(id, unitId(p, 1), 2)
    // updateItem sets the quantity rather than adding to it, so 3 becomes 1.
    service.updateItem(id, unitId(p), 1)
    // With 1 and 2 held, the reservable 10 drops to 9 and 8.
    assertEquals(9, reservable(p)); assertEquals(8, reservable(p, 1))
    val c = query.findCartById(id)
    assertEquals(List(1, 2), c.items.map(_.quantity).toList)
    // 1 plus 2 units at 500 each make 1500 before discounts.
    assertEquals(1500, c.itemTotal(false).getPence)

    // removeItem returns 2 here, the removed item's quantity.
    assertEquals(2, service.removeItem(id, unitId(p, 1)))
    // Setting the quantity to 0 removes the item and frees its reservation.
    service.updateItem(id, unitId(p), 0)
    assertEquals(10, reservable(p)); assertEquals(10, reservable(p, 1))
    assertTrue(query.findCartById(id).items.isEmpty)
  }

  @Test def couponsAddAndRemoveTheirDiscounts(): scala.Unit = {
    val p = product(10)
    val id = cart(null)
    service.updateItem(id, unitId(p), 2)
    val pct = Coupons.coupon(Coupons.percentOff -> "10")
    val off = Coupons.coupon(Coupons.amountOff -> "100")
    service.createCoupon(id, pct.getId)
    service.createCoupon(id, off.getId)
    // Discounts are worked out again when the quantity changes: 4 units at 500 make 2000, 10% of
    // that is 200, and the item total after the discount is 1800.
    service.updateItem(id, unitId(p), 4)
    var c = query.findCartById(id)
    assertEquals(200, c.itemDiscountTotal.getPence)
    assertEquals(200, c.items.get(0).discountByCoupon(pct.getId).getPence)
    // The amount-off coupon applies to the whole cart, at 100.
    assertEquals(100, c.discountByCoupon(off.getId).getPence)
    assertEquals(1800, c.itemTotal(true).getPence)
    try { service.createCoupon(id, pct.getId); fail() }
    catch { case e: DuplicateCartCouponException => assertEquals(pct.getCode, e.getCouponCode) }

    assertEquals(1, service.removeCoupon(id, pct.getId))
    // Removing a coupon that is already gone returns 0 rather than failing.
    assertEquals(0, service.removeCoupon(id, pct.getId))
    c = query.findCartById(id)
    assertTrue(c.itemDiscountTotal.isZero); assertEquals(100, c.cartDiscountTotal.getPence)
    assertEquals(1, service.removeAllCoupons(id))
    c = query.findCartById(id)
    assertTrue(c.coupons.isEmpty); assertTrue(c.discountTotal.isZero)
  }

  @Test def clearingAndDeletingACartReleaseItsInventory(): scala.Unit = {
    val p = product(10)
    val id = cart(Fixture.register())
    service.updateItem(id, unitId(p), 3)
    service.createCoupon(id, Coupons.coupon(Coupons.percentOff -> "10").getId)
    // true also frees the 3 reserved, bringing the count back to 10.
    service.clear(id, true)
    val c = query.findCartById(id)
    assertTrue(c.items.isEmpty); assertTrue(c.coupons.isEmpty); assertTrue(c.discounts.isEmpty)
    assertEquals(10, reservable(p))

    service.updateItem(id, unitId(p), 2)
    assertEquals(1, service.deleteCart(id))
    assertEquals(10, reservable(p))
    try { query.findCartById(id); fail() } catch { case e: CartNotFoundException => assertEquals(id, e.getId) }

    val kept = cart(null)
    service.updateItem(kept, unitId(p), 2)
    service.clear(kept, false)
    assertTrue(query.findCartById(kept).items.isEmpty)
    // With false the items go but their 2 stay reserved, leaving 8.
    assertEquals(8, reservable(p))
    assertEquals(1, service.deleteCart(kept, false))
    // Once deleted, the cart cannot be deleted again.
    try { service.deleteCart(kept); fail() } catch { case e: CartNotFoundException => }
  }

  @Test def aCartItemBecomesAnOrderItemAtItsUnitsPrice(): scala.Unit = {
    val p = product(10)
    val oi = service.toOrderItem(new CartItem(0, unitId(p), new Money(1, "USD"), 2, null))
    assertEquals(unitId(p), oi.getUnit.getId)
    assertEquals(2, oi.getQuantity)
    // The cart item's own price of 1 USD is not used; the order item takes 500 from the unit.
    assertEquals(500, oi.getPricePerUnit.getAmount)
  }
}
