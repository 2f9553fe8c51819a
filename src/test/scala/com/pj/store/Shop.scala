package com.pj.store

import com.pj.WebApp
import com.pj.bean.{BrowseCategory, Product, Store}
import com.pj.model.{AddressQuery, WebModelQuery, WebModelUpdate}
import com.pj.product.Catalogue
import com.pj.service.WebService

/** The beans the store tests reach, and a store's category tree made fresh for each test. */
object Shop {
  def webService = WebApp.bean[WebService]("webService")
  def query = WebApp.bean[WebModelQuery]("webModelQuery")
  def update = WebApp.bean[WebModelUpdate]("webModelUpdate")
  def jdbc = new org.springframework.jdbc.core.JdbcTemplate(WebApp.bean[javax.sql.DataSource]("dataSource"))

  /** The tests' store (Canada), made on first use. */
  lazy val store: Store = {
    val s = new Store
    s.setCountry(WebApp.bean[AddressQuery]("addressQuery").findCountryByCode("CA"))
    s.setActive(true)
    s.setId(update.createStore(s))
    s
  }

  def category(parent: BrowseCategory, position: Int): BrowseCategory = {
    val c = new BrowseCategory(store, Catalogue.unique("Cat"), "Things", Nil,
      if (parent == null) null else Int.box(parent.getId), position)
    c.setId(update.createBrowseCategory(c))
    c
  }

  /** A product the web sells, named name. */
  def product(name: String): Product = {
    val p = Catalogue.product(5)
    p.setName(name); p.setSellByWeb(true)
    WebApp.inTransaction(Catalogue.update.updateProduct(p))
    p
  }

  /** root > (child > grandchild, sibling); the products a in root, b and c in child, d in grandchild. */
  class Tree {
    val root = category(null, 0)
    val child = category(root, 0)
    val sibling = category(root, 1)
    val grandchild = category(child, 0)
    val Seq(a, b, c, d) = Seq("A", "B", "C", "D").map(product)
    update.addProductToBrowseCategory(root.getId, a.getId, 0)
    update.addProductToBrowseCategory(child.getId, b.getId, 0)
    update.addProductToBrowseCategory(child.getId, c.getId, 1)
    update.addProductToBrowseCategory(grandchild.getId, d.getId, 0)
  }
}
