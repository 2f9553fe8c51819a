package com.pj.product

import java.util.Arrays

import com.pj.WebApp
import com.pj.bean._
import com.pj.model.{ProductQuery, ProductUpdate}
import com.pj.service.ProductService

/** Makes the tests' own products: each with a unique SKU and its units' stock. */
object Catalogue {
  def service = WebApp.bean[ProductService]("productService")
  def query = WebApp.bean[ProductQuery]("productQuery")
  def update = WebApp.bean[ProductUpdate]("productUpdate")

  def unique(prefix: String) = prefix + System.nanoTime

  /** The category of the tests' products, made on first use. */
  lazy val category: ProductCategory = {
    val c = new ProductCategory
    c.setName(unique("Teas")); c.setDescription("Teas")
    c.setId(WebApp.inTransaction(update.createProductCategory(c)))
    c
  }

  /** A tracked product with one unit per stock count, each stock count as reservable, purchasable and in stock. */
  def product(stock: Int*): Product = {
    val p = new Product
    p.setSku(unique("SKU"))
    p.setName("Tea")
    p.setCategory(category)
    p.setActive(true)
    p.setInventoryTracked(true)
    p.setUnits(Arrays.asList(stock.map { n =>
      val u = new Unit
      u.setSize(query.findSizeByShortName("None"))
      u.setPrice(new CurrencyAmount(500, "USD"))
      u.setCost(new CurrencyAmount(200, "USD"))
      u.setWeight(new Weight(1.5, Weight.WeightUnit.LB))
      u.setActive(true)
      val i = new Inventory
      i.setReservable(n); i.setPurchasable(n); i.setInStock(n)
      u.setInventory(i)
      u
    }: _*))
    service.createProductAndUnits(p, false)
    p
  }
}
