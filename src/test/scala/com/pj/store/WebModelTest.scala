/*
 * Exercises the web store's query and update beans against a live database, using the helpers
 * imported from Shop. WebModelQueryTest builds a category of four products, one of them hidden
 * from web sale, and places an order for two of them. It then checks each listing, count, page and
 * ordering, reads stores, nested categories and card types back, and checks that id lookups of -1
 * throw ObjectNotFoundException. WebModelUpdateTest creates, deactivates and deletes a store. It
 * also renames and reparents a category of a Tree and moves and removes its products.
 */
package com.pj.store

import scala.collection.JavaConversions._

import org.junit.Assert._
import org.junit.Test

import com.pj.WebApp
import com.pj.bean.{Product, Store}
import com.pj.model.ObjectNotFoundException
import com.pj.model.impl.WebModelUpdateImpl
import com.pj.store.Shop._
import com.pj.order.Orders
import com.pj.visitor.Fixture

class WebModelQueryTest {

  /**
   * Reduces a listing to its product ids, in listing order, so whole sequences can be compared in
   * one assertion.
   */
  def ids(ps: java.util.List[Product]) = ps.map(_.getId).toSeq

  @Test def webSellableProductsOfACategoryInEachOrder() {
    val cat = category(null, 0)
    val Seq(pear, apple, fig) = Seq("Pear", "Apple", "Fig").map(product)
    // Hidden is saved with web sale turned off, so it counts in the plain listing but in no
    // web-sellable one: 4 products against 3 below.
    val hidden = product("Hidden"); hidden.setSellByWeb(false)
    WebApp.inTransaction(com.pj.product.Catalogue.update.updateProduct(hidden))
    // Positions 0 to 3 follow the Seq, which fixes the order pear, apple, fig that the unsorted
    // web listing must return; hidden takes the last slot.
    Seq(pear, apple, fig, hidden).zipWithIndex.foreach { case (p, i) => update.addProductToBrowseCategory(cat.getId, p.getId, i) }
    // Fig sells 3 units, apple 1 and pear none, which gives the top-seller order fig, apple, pear
    // and the counts read back from findTopSellingProducts.
    Orders.service.createOrder(Orders.order(Fixture.register(),
      Orders.item(fig.getUnits.get(0), 3), Orders.item(apple.getUnits.get(0), 1)))

    val id = cat.getId
    assertEquals(4, query.findProductsByBrowseCategory(id).size)
    assertEquals(3, query.findWebSellableProductCountByBrowseCategory(id))
    assertEquals(Seq(pear, apple, fig).map(_.getId), ids(query.findWebSellableProductsByBrowseCategory(id)))
    // Offset 1 with limit 1 over pear, apple, fig leaves apple alone.
    assertEquals(Seq(apple.getId), ids(query.findWebSellableProductsByBrowseCategory(id, 1, 1)))
    assertEquals(Seq(apple, fig, pear).map(_.getId), ids(query.findWebSellableProductsByBrowseCategoryOrderByName(id, 0, 10)))
    // Pear, apple and fig were made in that order, so the two newest are fig and then apple.
    assertEquals(Seq(fig, apple).map(_.getId), ids(query.findWebSellableProductsByBrowseCategoryOrderByCreationDate(id, 0, 2)))
    assertEquals(Seq(fig, apple, pear).map(_.getId), ids(query.findWebSellableProductsByBrowseCategoryOrderByTopSeller(id, 0, 10)))

    // Maps each counted product's id to its sold count, so the two products can be looked up
    // whatever else ranks with them.
    val top = query.findTopSellingProducts(1000).map(c => (c.getObject.asInstanceOf[Product].getId, c.getCount)).toMap
    assertEquals(Some(3), top.get(fig.getId))
    assertEquals(Some(1), top.get(apple.getId))
    // A window that starts and ends a day ahead (86400000 ms) holds no order, so the result is
    // empty.
    val tomorrow = new java.util.Date(System.currentTimeMillis + 86400000L)
    assertTrue(query.findTopSellingProducts(10, tomorrow, tomorrow).isEmpty)
  }

  @Test def storesCategoriesAndCardTypes() {
    val us = query.findStoreByCountry("US") // the default store of 25-web.sql
    assertEquals("US", us.getCountry.getCode)
    assertEquals("United States Store", us.name)
    assertEquals(us.getId, query.findStoreByCountry(us.getCountry.getId).getId)
    assertEquals(us.getId, query.findStoreById(us.getId).getId)
    assertTrue(query.findAllStores.exists(_.getId == us.getId))
    // An unknown country code gives null rather than an exception, unlike the id lookups at the
    // end.
    assertNull(query.findStoreByCountry("ZZ"))

    val root = category(null, 0)
    val child = category(root, 0)
    val read = query.findBrowseCategoryById(child.getId)
    // The parent id is boxed to match getParentId's nullable type; the child reads back with its
    // name, its root parent and a store in CA.
    assertEquals((child.getName, Int.box(root.getId), "CA"), (read.getName, read.getParentId, read.getStore.getCountry.getCode))
    assertTrue(query.findBrowseCategoriesByStore(store.getId).map(_.getId).containsAll(Seq(root.getId, child.getId)))
    val roots = query.findRootBrowseCategoriesByStore(store.getId).map(_.getId)
    assertTrue(roots.contains(root.getId) && !roots.contains(child.getId))
    assertTrue(query.findRootBrowseCategories.exists(_.getId == root.getId))

    val visa = query.findAllCreditCardTypes.head
    assertEquals("Visa", query.findCreditCardTypeById(visa.getId).getDescription)
    // Each lookup must throw ObjectNotFoundException for id -1; fail() raises an AssertionError
    // that the catch does not match, so a lookup that returns fails the test.
    for (find <- Seq[Int => Any](query.findStoreById, query.findBrowseCategoryById, query.findCreditCardTypeById))
      try { find(-1); fail() } catch { case e: ObjectNotFoundException => }
  }
}

class WebModelUpdateTest {

  @Test def createsUpdatesAndDeletesAStore() {
    val s = new Store
    s.setCountry(WebApp.bean[com.pj.model.AddressQuery]("addressQuery").findCountryByCode("GB"))
    s.setActive(true)
    // The id returned by createStore is set on the bean, so updateStore and deleteStore act on the
    // same row.
    s.setId(update.createStore(s))
    assertEquals(s.getId, query.findStoreByCountry("GB").getId)
    s.setActive(false)
    update.updateStore(s)
    assertFalse(query.findStoreById(s.getId).isActive)
    // An inactive store is no longer found by its country.
    assertNull(query.findStoreByCountry("GB"))
    assertEquals(1, WebApp.bean[WebModelUpdateImpl]("webModelUpdate").deleteStore(s.getId))
  }

  @Test def updatesCategoriesAndPlacesMovesAndRemovesProducts() {
    val t = new Tree
    t.sibling.setName("Renamed"); t.sibling.setParentId(null)
    update.updateBrowseCategory(t.sibling)
    // A null parent id turns the sibling into a root category, and both the new name and the null
    // parent read back.
    assertEquals(("Renamed", null), { val r = query.findBrowseCategoryById(t.sibling.getId); (r.getName, r.getParentId) })

    // Position 5 for b places it after c in the child's listing.
    update.updateBrowseCategoryProduct(t.child.getId, t.b.getId, 5)
    assertEquals(Seq(t.c.getId, t.b.getId), query.findProductsByBrowseCategory(t.child.getId).map(_.getId))
    assertEquals(1, update.removeProductFromBrowseCategory(t.child.getId, t.c.getId))
    // A second removal of the same product affects no row and returns 0.
    assertEquals(0, update.removeProductFromBrowseCategory(t.child.getId, t.c.getId))
    // Only b is left in the child, so removing every product reports 1.
    assertEquals(1, update.removeAllProductsFromBrowseCategory(t.child.getId))
    assertEquals(1, update.deleteBrowseCategory(t.sibling.getId))
  }
}
