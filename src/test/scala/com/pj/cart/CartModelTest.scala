/*
 * Calls the cart query and update models and the discount and expired-item models directly. It
 * finds carts by id, visitor and store with paging, writes carts, items and coupons inside one
 * transaction, and creates, updates and deletes discount and expired-item rows by cart.
 */
package com.pj.cart

import java.util.{ArrayList, Date}

import scala.collection.JavaConversions._

import org.junit.Assert._
import org.junit.Test

import com.elneren.bean.{CartDiscount, CartItemDiscount, ExpiredCartItem}
import com.elneren.model._
import com.pj.WebApp
import com.pj.bean.{CartCoupon, CartItem, Money}
import com.pj.coupon.Coupons
import com.pj.model.ObjectNotFoundException
import com.pj.visitor.Fixture
import Carts._

class CartModelTest {
  /**
   * One year ahead in milliseconds (86400000 per day), so every empty cart made so far counts as
   * created before it.
   */
  val inAYear = new Date(System.currentTimeMillis + 365L * 86400000L)

  @Test def cartQueryFindsCartsTheirItemsIdsAndCounts(): scala.Unit = {
    val p = product(5)
    val v = Fixture.register()
    val full = cart(v)
    val empty = cart(null)
    service.updateItem(full, unitId(p), 2)
    val c = query.findCartById(full)
    val store = c.getStore.getId
    assertEquals(v.getId, c.getVisitor.getId)
    assertEquals(full, query.findCartByVisitor(v.getId).getId)
    // An unknown visitor gives null, while an unknown cart item id throws.
    assertNull(query.findCartByVisitor(-1))
    assertEquals(2, query.findCartItemById(c.items.get(0).getId).quantity)
    try { query.findCartItemById(-1); fail() } catch { case e: ObjectNotFoundException => }

    val ids = query.findAllCartIds
    assertTrue(ids.containsAll(List(full, empty)))
    assertEquals(ids.size, query.findCartCount)
    // Paging from offset 0 with a limit of 2 gives the first two ids of the full list.
    assertEquals(ids.take(2), query.findAllCartIds(0, 2))
    assertEquals(query.findAllCartIdsByStore(store).size, query.findCartCountByStore(store))
    // The two carts were made one after the other, so the two ids from full's position are full
    // and then empty.
    assertEquals(List(full, empty), query.findAllCartIdsByStore(store, ids.indexOf(full), 2))
    assertEquals(List(full, empty), query.findAllCarts(ids.indexOf(full), 2).map(_.getId))
    assertEquals(List(full, empty), query.findAllCartsByStore(store, ids.indexOf(full), 2).map(_.getId))
    assertTrue(query.findAllCartIdsWithItems.contains(full))
    assertFalse(query.findAllCartIdsWithItems.contains(empty))
    // Only carts without items count as empty, so full is left out although it is no newer.
    val old = query.findAllEmptyCartIdsCreatedBefore(inAYear)
    assertTrue(old.contains(empty)); assertFalse(old.contains(full))
  }

  @Test def cartUpdateWritesCartsItemsAndCoupons(): scala.Unit = {
    val p = product(5)
    val id = cart(null)
    val v = Fixture.register()
    val (first, second) = (Coupons.coupon().getId, Coupons.coupon().getId)
    WebApp.inTransaction { writes(id, unitId(p), v, first, second) }
    // writes ends by deleting the cart, so once the transaction commits the lookup for update
    // throws.
    try { update.findCartByIdForUpdate(id); fail() } catch { case e: ObjectNotFoundException => }
  }

  def writes(id: Int, unitId: Int, v: com.pj.bean.Visitor, first: Int, second: Int) {
    // Each change is read back through findCartByIdForUpdate within the same transaction.
    val c = update.findCartByIdForUpdate(id)
    c.setVisitor(v)
    update.updateCart(c)
    assertEquals(v.getId, update.findCartByIdForUpdate(id).getVisitor.getId)
    assertEquals(1, update.findAllCartsForUpdate(0, 1).size)
    assertEquals(1, update.findAllCartsByStoreForUpdate(c.getStore.getId, 0, 1).size)

    val item = new CartItem(id, unitId, new Money(250, "USD"), 1, null)
    item.setId(update.createCartItem(item))
    item.setQuantity(4)
    update.updateCartItem(item)
    val read = query.findCartItemById(item.getId)
    // Money(250, "USD") reads back as 25000 pence, with the new quantity of 4.
    assertEquals(4, read.quantity); assertEquals(25000, read.pricePerUnit.getPence)
    assertEquals(1, update.deleteCartItem(item.getId))
    // The same bean is inserted again so that deleting by cart has a row to remove.
    update.createCartItem(item)
    assertEquals(1, update.deleteCartItemsByCart(id))

    val cc = new CartCoupon(id, first)
    cc.setId(update.createCartCoupon(cc))
    cc.setCouponId(second)
    update.updateCartCoupon(cc)
    // After the update, the cart's only coupon is the second one.
    assertEquals(List(cc.couponId), update.findCartByIdForUpdate(id).coupons.map(_.couponId).toList)
    assertEquals(1, update.deleteCartCoupon(cc.getId))
    update.createCartCoupon(cc)
    assertEquals(1, update.deleteCartCouponsByCart(id))
    assertEquals(1, update.deleteCart(id))
  }

  @Test def discountAndExpiredItemModelsKeepTheirRowsByCart(): scala.Unit = {
    val p = product(5)
    val id = cart(null)
    service.updateItem(id, unitId(p), 1)
    val coupon = Coupons.coupon()
    service.createCoupon(id, coupon.getId)
    val c = query.findCartById(id)
    val (cc, ci) = (c.coupons.get(0), c.items.get(0))

    val cdq = WebApp.bean[CartDiscountQuery]("cartDiscountQuery")
    val cdu = WebApp.bean[CartDiscountUpdate]("cartDiscountUpdate")
    val cd = new CartDiscount(cc, new Money(100, "USD"))
    cd.setId(cdu.create(cd))
    cd.setDiscount(new Money(150, "USD"))
    cdu.update(cd)
    // 150 USD reads back as 15000 pence.
    assertEquals(15000, cdq.findById(cd.getId).discount.getPence)
    assertEquals(coupon.getId, cdu.findByIdForUpdate(cd.getId).coupon.couponId)
    assertEquals(cdq.findAll.size, cdq.findCount)
    // The cart discount total is just this row's 15000.
    assertEquals(15000, query.findCartById(id).cartDiscountTotal.getPence)
    assertTrue(cdu.delete(cd.getId))
    // Creating the row again lets deleteAllByCart show a count of 1.
    cdu.create(cd)
    assertEquals(1, cdu.deleteAllByCart(id))

    val cidq = WebApp.bean[CartItemDiscountQuery]("cartItemDiscountQuery")
    val cidu = WebApp.bean[CartItemDiscountUpdate]("cartItemDiscountUpdate")
    // The item discount names the cart item by id and the coupon by its cart coupon.
    val cid = new CartItemDiscount(ci.getId, cc, new Money(1, "USD"))
    cid.setId(cidu.create(cid))
    cid.setDiscount(new Money(2, "USD"))
    cidu.update(cid)
    assertEquals(200, cidq.findById(cid.getId).discount.getPence)
    assertEquals(ci.getId, cidu.findByIdForUpdate(cid.getId).cartItemId)
    assertEquals(cidq.findAll.size, cidq.findCount)
    // 2 USD is 200 pence, the whole item discount total.
    assertEquals(200, query.findCartById(id).itemDiscountTotal.getPence)
    assertTrue(cidu.delete(cid.getId))
    cidu.create(cid)
    assertEquals(1, cidu.deleteAllByCart(id))

    val eq = WebApp.bean[ExpiredCartItemQuery]("expiredCartItemQuery")
    val eu = WebApp.bean[ExpiredCartItemUpdate]("expiredCartItemUpdate")
    // Built from the cart item, so it carries that item's cart id, as findByIdForUpdate shows.
    val e = ExpiredCartItem(ci)
    e.setId(eu.create(e))
    // Pointing it at another product's unit checks that update writes unitId.
    e.setUnitId(unitId(product(1)))
    eu.update(e)
    assertEquals(e.unitId, eq.findById(e.getId).unitId)
    assertEquals(id, eu.findByIdForUpdate(e.getId).cartId)
    assertEquals(eq.findAll.size, eq.findCount)
    assertEquals(List(e.getId), query.findCartById(id).expiredItems.map(_.getId).toList)
    assertTrue(eu.delete(e.getId))
    eu.create(e)
    assertEquals(1, eu.deleteAllByCart(id))
    // e still has the id of the row deleted first, so that row is no longer found.
    try { eq.findById(e.getId); fail() } catch { case x: NotFoundException => }
  }
}
