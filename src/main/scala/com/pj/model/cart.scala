package com.pj.model

import scala.collection.JavaConversions._
import scala.collection.{Seq => SSeq}
import com.pj.bean._
import java.util.Date
import scala.beans.BeanProperty

// Exceptions ------------------------------------

class CartNotFoundException(@BeanProperty val id: Int) extends ObjectNotFoundException {
  /**
   * The message carries only the ID. Callers that need the value itself can read it through getId.
   */
  override def getMessage() = "Cart ID: " + id
}

// Interfaces ------------------------------------

/**
 * Routines which query the database for Cart objects.
 */
trait CartQuery {

  /**
   * Find a Cart by its ID with no lock.
   * @param id the Cart ID
   * @return the Cart with the given ID
   * @throws CartNotFoundException if no Cart with the given ID is found
   */
  def findCartById(id: Int): Cart

  /**
   * Find a Cart by its Visitor ID with no lock.
   * @param id the Visitor ID
   * @return the Cart with the given ID, or null if not found
   */
  def findCartByVisitor(id: Int): Cart

  /**
   * Find a cart Item by its ID with no lock.
   *
   * @param id the Cart Item ID
   * @return the CartItem with the given ID
   * @throws ObjectNotFoundException if no CartItem with the given ID is found
   */
  def findCartItemById(id: Int): CartItem

  /**
   * Find all Carts in the system in the given offset and limit with no lock.
   * @param offset the starting record
   * @param limit the maximum number of records
   * @return a list of Carts in the given offset and limit
   */
  def findAllCarts(offset: Int, limit: Int): List[Cart]

  /**
   * Find all Carts in the store in the given offset and limit with no lock.
   * @param id the Store ID
   * @param offset the starting record
   * @param limit the maximum number of records
   * @return a list of Carts in the given offset and limit
   */
  def findAllCartsByStore(id: Int, offset: Int, limit: Int): List[Cart]

  /**
   * Find a list of all Cart IDs without lock. Not for general-purpose use!
   * @return a list of all Cart IDs
   */
  def findAllCartIds(): List[Int];

  /**
   * Find a list of all Cart IDs with items and no lock. Not for general-purpose use!
   * @return a list of Cart IDs with items
   */
  def findAllCartIdsWithItems(): List[Int];

  /**
   * Find a list of all Cart IDs in a store without lock. Not for general-purpose use!
   * @param id the Store ID
   * @return a list of Cart IDs in the store
   */
  def findAllCartIdsByStore(id: Int): List[Int];

  /**
   * Find a list of Cart IDs in the given offset and limit.
   * @param offset the starting record
   * @param limit the maximum number of records
   * @return a list of Cart IDs in the given offset and limit
   */
  def findAllCartIds(offset: Int, limit: Int): List[Int]

  /**
   * Find a list of Cart IDs in the store in the given offset and limit.
   * @param id the store ID
   * @param offset the starting record
   * @param limit the maximum number of records
   * @return a list of Cart IDs in the given offset and limit
   */
  def findAllCartIdsByStore(id: Int, offset: Int, limit: Int): List[Int]

  /**
   * Find the IDs of the empty Carts that were created before the given date (ie, older than the given date).
   */
  def findAllEmptyCartIdsCreatedBefore(date: Date): SSeq[Int];
  
  /**
   * Count all Carts.
   */
  def findCartCount(): Int
  
  /**
   * Count all Carts in a Store.
   */
  def findCartCountByStore(id: Int): Int
}

/**
 * Routines which insert/update/delete Cart objects and child objects (Cart Items, Cart Coupons). Use @Transactional.
 */
trait CartUpdate {

  /**
   * Find a Cart by its ID with a lock on the row.
   * @param id the Cart ID
   * @return the Cart with the given ID
   * @throws ObjectNotFoundException if no Cart with the given ID is found
   */
  def findCartByIdForUpdate(id: Int): Cart

  /**
   * Find all Carts in the system in the given offset and limit with a lock on the row.
   * @param offset the starting record
   * @param limit the maximum number of records
   * @return a list of Carts in the given offset and limit
   */
  def findAllCartsForUpdate(offset: Int, limit: Int): List[Cart]

  /**
   * Find all Carts in the store in the given offset and limit with a lock on the row.
   * @param id the Store ID
   * @param offset the starting record
   * @param limit the maximum number of records
   * @return a list of Carts in the given offset and limit
   */
  def findAllCartsByStoreForUpdate(id: Int, offset: Int, limit: Int): List[Cart]

  /**
   * Create a new Cart.
   * @param cart the Cart
   * @return the ID of the newly-created Cart
   */
  def createCart(cart: Cart): Int

  /**
   * Update a Cart.
   * @param cart the Cart
   */
  def updateCart(cart: Cart)

  /**
   * Delete a Cart.
   * @param id the Cart ID
   * @return the number of rows deleted
   */
  def deleteCart(id: Int): Int 

  /**
   * Create a new Cart Item.
   * @param cartItem the Cart Item
   * @return the ID of the newly-created Cart Item
   */
  def createCartItem(cartItem: CartItem): Int

  /**
   * Update a Cart Item.
   * @param cartItem the Cart Item
   */
  def updateCartItem(cartItem: CartItem)

  /**
   * Delete a Cart Item.
   * @param id the Cart Item ID
   * @return the number of rows deleted
   */
  def deleteCartItem(id: Int): Int 

  /**
   * Delete all Cart Items
   * @param id the Cart ID
   * @return the number of items deleted
   */
  def deleteCartItemsByCart(id: Int): Int
  
  /**
   * Create a new Cart Coupon.
   * @param cartCoupon the Cart Coupon
   * @return the ID of the newly-created Cart Coupon
   */
  def createCartCoupon(cartCoupon: CartCoupon): Int
  
  /**
   * Update a Cart Coupon.
   * @param cartCoupon the Cart Coupon
   */
  def updateCartCoupon(cartCoupon: CartCoupon)
  
  /**
   * Delete a Cart Coupon.
   * @param id the Cart Coupon ID
   * @return the number of rows deleted
   */
  def deleteCartCoupon(id: Int): Int 
  
  /**
   * Delete all Cart Coupons
   * @param id the Cart ID
   * @return the number of items deleted
   */
  def deleteCartCouponsByCart(id: Int): Int
}
