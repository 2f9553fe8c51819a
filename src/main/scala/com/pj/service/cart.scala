/*
 * Declares the cart service contract and the unchecked exceptions its operations raise, each
 * carrying the ids of the failing product, unit, cart or coupon. The @throws annotations put these
 * exceptions in the Java-visible method signatures, although callers are not forced to catch them
 * because they extend RuntimeException.
 */
package com.pj.service

import java.util.{List => JavaList}

import com.pj.bean.{Cart, OrderItem, CartItem}
import com.pj.model._

import scala.beans.BeanProperty

trait CartService {

  /**
   * OutOfInventoryException is the only exception here taken from com.pj.bean rather than declared
   * in this file.
   */
  @throws(classOf[CartAlreadyHasSoldSeparateProductException])
  @throws(classOf[CartNotFoundException])
  @throws(classOf[NotWebSellableException])
  @throws(classOf[RestrictionException])
  @throws(classOf[ProductMustBeSoldSeparateException])
  @throws(classOf[UnitNotFoundException])
  @throws(classOf[com.pj.bean.OutOfInventoryException])
  def updateItem(cartId: Int, unitId: Int, quantity: Int)

  def updateCart(cart: Cart)

  @throws(classOf[CartDoesNotContainUnitException])
  def removeItem(cartId: Int, unitId: Int): Int

  @throws(classOf[DuplicateCartCouponException])
  def createCoupon(cartId: Int, couponId: Int): Int

  def removeCoupon(cartId: Int, couponId: Int): Int

  def removeAllCoupons(cartId: Int): Int

  @throws(classOf[ObjectNotFoundException])
  def deleteCart(cartId: Int): Int

  /**
   * Only the one-argument deleteCart overload declares ObjectNotFoundException.
   */
  def deleteCart(cartId: Int, updateReservableInventory: Boolean): Int

  def clear(cartId: Int, updateReservableInventory: Boolean)

  def toOrderItem(i: CartItem): OrderItem
}

/**
 * No message is passed to RuntimeException, so getMessage returns null and getProductId carries
 * the only detail.
 */
class NotWebSellableException(@BeanProperty val productId: Int) extends RuntimeException

class CartAlreadyHasSoldSeparateProductException(@BeanProperty val productId: Int) extends RuntimeException

/**
 * Kept as a java.util.List so getDescriptions returns it to Java callers without conversion.
 */
class RestrictionException(@BeanProperty val descriptions: JavaList[RestrictionDescription]) extends RuntimeException

/**
 * Bean getters such as getRestriction expose each field to Java callers.
 */
class RestrictionDescription(
   @BeanProperty val code: String,
   @BeanProperty val objectId: Int,
   @BeanProperty val restriction: Restriction,
   @BeanProperty val parameter: String
   )

class ProductMustBeSoldSeparateException(@BeanProperty val productId: Int) extends RuntimeException

class UnitNotFoundException(@BeanProperty val unitId: Int) extends RuntimeException

/**
 * Carries couponCode as well as couponId.
 */
class DuplicateCartCouponException(
  @BeanProperty val cartId: Int,
  @BeanProperty val couponId: Int,
  @BeanProperty val couponCode: String
  ) extends RuntimeException

class CartDoesNotContainUnitException(@BeanProperty val cartId: Int, @BeanProperty val unitId: Int) extends RuntimeException
