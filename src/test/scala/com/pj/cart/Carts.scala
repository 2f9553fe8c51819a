package com.pj.cart

import java.util.ArrayList

import com.pj.WebApp
import com.pj.bean._
import com.pj.model.{CartQuery, CartUpdate, ConfigQuery}
import com.pj.product.Catalogue
import com.pj.service.CartService

/** The beans the cart tests reach, and carts and web-sellable products made for each test. */
object Carts {
  def service = WebApp.bean[CartService]("cartService")
  def query = WebApp.bean[CartQuery]("cartQuery")
  def update = WebApp.bean[CartUpdate]("cartUpdate")

  /** A new cart in the default store, of the visitor or of nobody (null); returns its id. */
  def cart(visitor: Visitor): Int = WebApp.inTransaction {
    val store = WebApp.bean[ConfigQuery]("configQuery").findAppConfig.getDefaultStore
    update.createCart(new Cart(store, visitor, new ArrayList, new ArrayList, new ArrayList, new ArrayList))
  }

  /** A tracked, shipped and taxed product sold on the web at 5.00 a unit, with one unit per stock count. */
  def product(stock: Int*): Product = {
    val p = Catalogue.product(stock: _*)
    p.setSellByWeb(true); p.setShippingApplied(true); p.setTaxed(true)
    Catalogue.service.updateProductAndUnits(p, false)
    p
  }

  def unitId(p: Product, i: Int = 0) = p.getUnits.get(i).getId

  def reservable(p: Product, i: Int = 0) = Catalogue.query.findInventoryByUnit(unitId(p, i)).getReservable
}
