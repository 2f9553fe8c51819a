/*
 * Implements the cart read and write interfaces as two Spring repositories. Each method runs one
 * named statement in the cart namespace through the iBATIS template from ModelBase. Java results
 * are wrapped and cast to Scala types without checks, so element types depend on each statement's
 * mapping. Both classes are @Transactional, so a lock taken by a ForUpdate finder lasts only until
 * the enclosing transaction ends. To keep the lock, the read and the write must share one outer
 * transaction.
 */
package com.pj.model.impl

import scala.collection.JavaConversions._
import scala.collection.{Seq => SSeq}
import org.springframework.dao.DuplicateKeyException
import org.springframework.stereotype.Repository
import org.springframework.transaction.annotation.Transactional
import com.pj.model.{CartQuery, CartUpdate, CartNotFoundException, ObjectNotFoundException}
import com.pj.bean.{Cart, CartItem, CartCoupon}
import com.pj.util.Logger
import java.util.Date

@Repository("cartQuery") @Transactional
class CartQueryImpl extends ModelBase with CartQuery with Logger {

  /**
   * A missing row comes back as null from queryForObject. It is turned into a
   * CartNotFoundException that carries the ID.
   */
  def findCartById(id: Int): Cart = {
    var cart = getSqlMapClientTemplate().queryForObject("cart.findCartById", id).asInstanceOf[Cart]
    if (cart == null)
      throw new CartNotFoundException(id)
      
    return cart
  }

  /**
   * Unlike findCartById, a visitor without a cart yields null rather than an exception, so callers
   * must check the result.
   */
  def findCartByVisitor(id: Int): Cart = {
    getSqlMapClientTemplate().queryForObject("cart.findCartByVisitor", id).asInstanceOf[Cart]
  }
    
  def findCartItemById(id: Int): CartItem = {
    var item = getSqlMapClientTemplate().queryForObject("cart.findCartItemById", id).asInstanceOf[CartItem]
    if (item == null)
      throw new ObjectNotFoundException("Cart Item ID: " + id)
      
    return item
  }

  /**
   * queryForList takes offset as the number of rows to skip and limit as the most rows to return.
   * For example, offset 20 with limit 10 yields rows 21 to 30 in the statement's order.
   */
  def findAllCarts(offset: Int, limit: Int): List[Cart] = {
    asScalaBuffer(getSqlMapClientTemplate().queryForList("cart.findAllCarts", offset, limit)).toList.asInstanceOf[List[Cart]]
  }

  def findAllCartsByStore(id: Int, offset: Int, limit: Int): List[Cart] = {
    asScalaBuffer(getSqlMapClientTemplate().queryForList("cart.findAllCartsByStore", id, offset, limit)).toList.asInstanceOf[List[Cart]]
  }

  def findAllCartIds(): List[Int] = {
    asScalaBuffer(getSqlMapClientTemplate().queryForList("cart.findAllCartIds")).toList.asInstanceOf[List[Int]]
  }

  def findAllCartIdsWithItems(): List[Int] = {
    asScalaBuffer(getSqlMapClientTemplate().queryForList("cart.findAllCartIdsWithItems")).toList.asInstanceOf[List[Int]]
  }

  def findAllCartIdsByStore(id: Int): List[Int] = {
    asScalaBuffer(getSqlMapClientTemplate().queryForList("cart.findAllCartIdsByStore", id)).toList.asInstanceOf[List[Int]]
  }

  /**
   * Uses the same statement as the unpaged findAllCartIds; only the skip and limit arguments
   * differ.
   */
  def findAllCartIds(offset: Int, limit: Int): List[Int] = {
    asScalaBuffer(getSqlMapClientTemplate().queryForList("cart.findAllCartIds", offset, limit)).toList.asInstanceOf[List[Int]]
  }

  def findAllCartIdsByStore(id: Int, offset: Int, limit: Int): List[Int] = {
    asScalaBuffer(getSqlMapClientTemplate().queryForList("cart.findAllCartIdsByStore", id, offset, limit)).toList.asInstanceOf[List[Int]]
  }
  
  /**
   * Returns the Scala wrapper around the Java list directly, without the toList copy the other
   * finders make.
   */
  def findAllEmptyCartIdsCreatedBefore(date: Date):SSeq[Int] = {
    asScalaBuffer(getSqlMapClientTemplate.queryForList("cart.findAllEmptyCartIdsCreatedBefore", date)).asInstanceOf[SSeq[Int]]
  }
  
  def findCartCount():Int = {
    getSqlMapClientTemplate.queryForObject("cart.findCartCount").asInstanceOf[Int]
  }
  
  def findCartCountByStore(id: Int):Int = {
    getSqlMapClientTemplate.queryForObject("cart.findCartCountByStore", id).asInstanceOf[Int]
  }
}

@Repository("cartUpdate") @Transactional
class CartUpdateImpl extends ModelBase with CartUpdate with Logger {

  /**
   * When no row exists, throws the generic ObjectNotFoundException rather than
   * CartNotFoundException.
   */
  def findCartByIdForUpdate(id: Int): Cart = {
    val cart = getSqlMapClientTemplate().queryForObject("cart.findCartByIdForUpdate", id).asInstanceOf[Cart]
    if (cart == null)
      throw new ObjectNotFoundException("Cart ID: " + id)
      
    return cart
  }

  def findAllCartsForUpdate(offset: Int, limit: Int): List[Cart] = {
    asScalaBuffer(getSqlMapClientTemplate().queryForList("cart.findAllCartsForUpdate", offset, limit)).toList.asInstanceOf[List[Cart]]
  }

  def findAllCartsByStoreForUpdate(id: Int, offset: Int, limit: Int): List[Cart] = {
    asScalaBuffer(getSqlMapClientTemplate().queryForList("cart.findAllCartsByStoreForUpdate", id, offset, limit)).toList.asInstanceOf[List[Cart]]
  }

  @throws(classOf[DuplicateKeyException])
  def createCart(cart: Cart): Int = {
    getSqlMapClientTemplate().insert("cart.insertCart", cart).asInstanceOf[Integer].intValue
  }

  @throws(classOf[DuplicateKeyException])
  def updateCart(cart: Cart) {
    // The affected-row count returned by update is discarded.
    getSqlMapClientTemplate().update("cart.updateCart", cart) 
  }

  def deleteCart(id: Int): Int = {
    getSqlMapClientTemplate().delete("cart.deleteCart", id)
  }
  
  @throws(classOf[DuplicateKeyException])
  def createCartItem(cartItem: CartItem): Int = {
    getSqlMapClientTemplate().insert("cart.insertCartItem", cartItem).asInstanceOf[Integer].intValue
  }

  @throws(classOf[DuplicateKeyException])
  def updateCartItem(cartItem: CartItem) {
    getSqlMapClientTemplate().update("cart.updateCartItem", cartItem) 
  }

  def deleteCartItem(id: Int): Int = {
    getSqlMapClientTemplate().delete("cart.deleteCartItem", id)
  }

  /**
   * Returns the number of item rows deleted for that cart, which is 0 when it had none.
   */
  def deleteCartItemsByCart(id: Int): Int = {
    getSqlMapClientTemplate().delete("cart.deleteCartItemsByCart", id)
  }
  
  def createCartCoupon(cartCoupon: CartCoupon): Int = {
    getSqlMapClientTemplate().insert("cart.insertCartCoupon", cartCoupon).asInstanceOf[Integer].intValue
  }

  def updateCartCoupon(cartCoupon: CartCoupon){
    getSqlMapClientTemplate().update("cart.updateCartCoupon", cartCoupon) 
  }

  def deleteCartCoupon(id: Int): Int = {
    getSqlMapClientTemplate().delete("cart.deleteCartCoupon", id)
  }

  /**
   * Returns the number of coupon rows deleted for that cart ID.
   */
  def deleteCartCouponsByCart(id: Int): Int = {
    getSqlMapClientTemplate().delete("cart.deleteCartCouponsByCart", id)
  }
}
