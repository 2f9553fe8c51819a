/*
 * Keeps shopping carts in step with item quantities, coupons, discounts and reservable inventory.
 * Mutating methods load the cart with findCartByIdForUpdate, write rows through the update beans,
 * then call calcAndUpdate. calcAndUpdate wipes every item and cart discount row and rebuilds them
 * from the cart's current coupons and items through couponService. Where a product is
 * inventory-tracked, reservable inventory moves opposite to the cart quantity: adding units lowers
 * it and removing them raises it.
 */
package com.pj.service.impl

import com.pj.bean._
import com.elneren.bean.{CartDiscount, CartItemDiscount}
import com.elneren.model._
import com.pj.model._
import com.pj.service._
import org.springframework.stereotype.Service
import org.springframework.beans.factory.annotation.Autowired
import scala.collection.JavaConversions._
import org.springframework.transaction.annotation.Transactional
import org.springframework.context.{ApplicationContext, ApplicationContextAware}
import java.lang.String
import com.pj.util.Logger

@Service("cartService")
@Transactional
class CartServiceImpl extends CartService with Logger with ApplicationContextAware {
  @Autowired private var cartDiscountUpdate: CartDiscountUpdate = _
  @Autowired private var cartItemDiscountUpdate: CartItemDiscountUpdate = _
  @Autowired private var cartQuery: CartQuery = _
  @Autowired private var cartUpdate: CartUpdate = _
  @Autowired private var expiredCartItemUpdate: ExpiredCartItemUpdate = _
  @Autowired private var couponModel: CouponModel = _
  @Autowired private var couponService: CouponService = _
  @Autowired private var orderService: OrderService = _
  @Autowired private var productQuery: ProductQuery = _
  @Autowired private var productService: ProductService = _
  @Autowired private var scriptService: ScriptService = _

  private var ctx: ApplicationContext = _

  def setApplicationContext(ctx: ApplicationContext) {
    this.ctx = ctx
  }

  /**
   * Recomputes discounts from the passed cart object as it is, without reloading it.
   */
  def updateCart(cart: Cart) {
    calcAndUpdate(cart)
  }

  @throws(classOf[CartAlreadyHasSoldSeparateProductException])
  @throws(classOf[CartNotFoundException])
  @throws(classOf[NotWebSellableException])
  @throws(classOf[VisitorRequiredException])
  @throws(classOf[RestrictionException])
  @throws(classOf[ProductMustBeSoldSeparateException])
  @throws(classOf[UnitNotFoundException])
  @throws(classOf[OutOfInventoryException])
  def updateItem(cartId: Int, unitId: Int, quantity: Int) {
    if (quantity <= 0) {
      removeItem(cartId, unitId)
      return
    }

    val product = try {
      productQuery.findProductByUnit(unitId)
    } catch {
      case _: ObjectNotFoundException => throw new UnitNotFoundException(unitId)
    }
    if (!product.isSellByWeb) {
      throw new NotWebSellableException(product.getId)
    }
    val unit = product.unitById(unitId)

    val cart = try {
      cartUpdate.findCartByIdForUpdate(cartId)
    } catch {
      case _: ObjectNotFoundException => throw new CartNotFoundException(cartId)
    }

    // The change against the stored quantity drives the inventory step. If the cart holds 3 and 5
    // is requested, the diff is 2 and reservable inventory changes by -2. If 1 is requested, the
    // diff is -2 and inventory gets +2.
    val unitQtyDiff = cart.itemByUnit(unitId) match {
      case Some(item) => quantity - item.quantity
      case None => quantity
    }

    if (log.isDebugEnabled) {
      log.debug(String.format("quantity: %d, unitQtyDiff: %d", quantity: java.lang.Integer, unitQtyDiff: java.lang.Integer))
    }

    // When the quantity is unchanged, nothing is written and discounts are not recomputed.
    if (unitQtyDiff == 0) {
      return
    }

    // The item's price is reset to the unit's current price on every change, not only when the
    // item is first added.
    val ci = cart.update(unitId, quantity)
    ci.pricePerUnit = unit.getPrice.asMoney
    // An id of 0 marks an item not yet stored, so it is inserted rather than updated.
    if (ci.id == 0) {
      cartUpdate.createCartItem(ci)
    } else {
      cartUpdate.updateCartItem(ci)
    }
    // Recomputing by id reloads the cart through cartQuery, so discount rows use the stored item
    // ids, including a newly created one.
    calcAndUpdate(cartId)

    //update inventory after everything else has succeeded without exception
    if (product.isInventoryTracked) {
      productService.updateReservableInventory(unitId, -unitQtyDiff)
    }
  }

  @throws(classOf[CartDoesNotContainUnitException])
  def removeItem(cartId: Int, unitId: Int): Int = {
    val cart = cartUpdate.findCartByIdForUpdate(cartId)
    cart.itemByUnit(unitId) match {
      case Some(ci) =>
        // All item discounts for the cart are deleted before the item row, since CartItemDiscount
        // rows are built from item ids.
        cartItemDiscountUpdate.deleteAllByCart(cartId)
        cartUpdate.deleteCartItem(ci.id)
        val product = productQuery.findProductByUnit(ci.unitId)
        calcAndUpdate(cartId)
        //update inventory after everything else has succeeded without exception
        if (product.isInventoryTracked) {
          productService.updateReservableInventory(ci.unitId, ci.quantity)
        }
        ci.quantity
      case _ => throw new CartDoesNotContainUnitException(cartId, unitId)
    }
  }

  @throws(classOf[DuplicateCartCouponException])
  def createCoupon(cartId: Int, couponId: Int) = {
    val cart = cartUpdate.findCartByIdForUpdate(cartId)
    cart.coupon(couponId) match {
      case Some(cc) =>
        val coupon = couponModel.findCouponById(couponId)
        throw new DuplicateCartCouponException(cartId, couponId, coupon.getCode)
      case None =>
    }
    val ret = cartUpdate.createCartCoupon(new CartCoupon(cartId, couponId))
    calcAndUpdate(cartId)
    ret
  }

  def removeCoupon(cartId: Int, couponId: Int) = {
    val cart = cartUpdate.findCartByIdForUpdate(cartId)
    cart.coupon(couponId) match {
      // A coupon not on the cart is not an error; the method returns 0.
      case None => 0
      case Some(cc) =>
        cartItemDiscountUpdate.deleteAllByCart(cartId)
        cartDiscountUpdate.deleteAllByCart(cartId)
        val ret = cartUpdate.deleteCartCoupon(cc.id)
        calcAndUpdate(cartId)
        ret
    }
  }

  def removeAllCoupons(cartId: Int) = {
    val cart = cartUpdate.findCartByIdForUpdate(cartId)
    var ret = 0
    cartItemDiscountUpdate.deleteAllByCart(cartId)
    cartDiscountUpdate.deleteAllByCart(cartId)
    // The return value sums deleteCartCoupon's results over the cart's coupons.
    cart.coupons.foreach(c => ret = ret + cartUpdate.deleteCartCoupon(c.id))
    calcAndUpdate(cartId)
    ret
  }

  /**
   * Removing each item through removeItem restores inventory and recomputes discounts once per
   * item before the coupon and cart rows go. A missing cart raises CartNotFoundException.
   */
  def deleteCart(cartId: Int): Int = {
    val cart = try {
      cartUpdate.findCartByIdForUpdate(cartId)
    } catch {
      case _: ObjectNotFoundException => throw new CartNotFoundException(cartId)
    }
    expiredCartItemUpdate.deleteAllByCart(cartId)
    cart.items.foreach(ci => removeItem(ci.cartId, ci.unitId))
    cartItemDiscountUpdate.deleteAllByCart(cartId)
    cartDiscountUpdate.deleteAllByCart(cartId)
    cart.coupons.foreach(cc => cartUpdate.deleteCartCoupon(cc.id))
    cartUpdate.deleteCart(cartId)
  }

  def deleteCart(cartId: Int, updateReservableInventory: Boolean): Int = {
    if (updateReservableInventory) {
      deleteCart(cartId)
    } else {
      cartItemDiscountUpdate.deleteAllByCart(cartId)
      cartDiscountUpdate.deleteAllByCart(cartId)
      cartUpdate.deleteCartItemsByCart(cartId)
      cartUpdate.deleteCartCouponsByCart(cartId)
      cartUpdate.deleteCart(cartId)
    }
  }

  /**
   * Unlike deleteCart, the cart row is kept. Only the true branch gives inventory back, item by
   * item.
   */
  def clear(cartId: Int, updateReservableInventory: Boolean) {
    val cart = try {
      cartUpdate.findCartByIdForUpdate(cartId)
    } catch {
      case _: ObjectNotFoundException => throw new CartNotFoundException(cartId)
    }
    cartDiscountUpdate.deleteAllByCart(cartId)
    if (updateReservableInventory) {
      cart.items.foreach(ci => removeItem(ci.cartId, ci.unitId))
      cart.coupons.foreach(cc => cartUpdate.deleteCartCoupon(cc.id))
    } else {
      cartItemDiscountUpdate.deleteAllByCart(cartId)
      cartUpdate.deleteCartItemsByCart(cartId)
      cartUpdate.deleteCartCouponsByCart(cartId)
    }
    calcAndUpdate(cartId)
  }

  /**
   * Builds an order item priced at the unit's current price, not the price stored on the cart
   * item.
   */
  def toOrderItem(i: CartItem) = {
    val oi = new OrderItem
    oi.setUnit(productQuery.findUnitById(i.unitId))
    oi.setQuantity(i.quantity)
    oi.setPricePerUnit(oi.getUnit.getPrice)
    oi
  }

  private def calcAndUpdate(id: Int) {
    calcAndUpdate(cartQuery.findCartById(id))
  }

  /**
   * Each coupon is checked against each item, then against the whole cart. Two coupons and three
   * items give up to six item discounts and two cart discounts. Only discounts where isPlus holds
   * are stored.
   */
  private def calcAndUpdate(cart: Cart) {
    cartItemDiscountUpdate.deleteAllByCart(cart.id)
    cartDiscountUpdate.deleteAllByCart(cart.id)

    cart.coupons.foreach(cc => {
      cart.items.foreach(ci => {
        val discount = couponService.itemDiscountTotal(cc.couponId, ci.unitId, ci.quantity, ci.pricePerUnit)
        if (discount.isPlus) {
          cartItemDiscountUpdate.create(new CartItemDiscount(ci.id, cc, discount))
        }
      })
      val discount = couponService.orderDiscount(cc.couponId, cart.items.map(i => i.toOrderItem))
      if (discount.isPlus) {
        cartDiscountUpdate.create(new CartDiscount(cc, discount))
      }
    })
  }
}
