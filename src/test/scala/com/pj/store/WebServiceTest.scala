/*
 * Checks the web service against a fresh Tree of categories and products. It covers the browse
 * hierarchy the service builds, with children and products in order, and deleting a category with
 * its products while refusing one that still has children. It also moves a category and one of its
 * product links to new positions.
 */
package com.pj.store

import scala.collection.JavaConversions._

import org.junit.Assert._
import org.junit.Test
import org.springframework.dao.DataIntegrityViolationException

import com.pj.store.Shop._

class WebServiceTest {

  @Test def browseHierarchyHoldsTheTreeWithItsProducts() {
    val t = new Tree
    val root = webService.getBrowseHierarchy.find(_.getId == t.root.getId).get
    assertEquals(Seq(t.a.getId), root.getProducts.map(_.getId))
    assertEquals(Seq(t.child.getId, t.sibling.getId), root.getChildren.map(_.getId))
    val child = root.getChildren.head
    assertEquals(t.child.getName, child.getName)
    assertEquals(Seq(t.b.getId, t.c.getId), child.getProducts.map(_.getId))
    val grandchild = child.getChildren.head
    assertEquals(Seq(t.d.getId), grandchild.getProducts.map(_.getId))
    assertTrue(grandchild.getChildren.isEmpty)
  }

  @Test def deletesACategoryWithItsProductsButNotOneWithChildren() {
    val t = new Tree
    // Child still has the grandchild under it, so deletion throws DataIntegrityViolationException
    // and child's two products stay.
    try { webService.deleteBrowseCategory(t.child.getId); fail() } catch { case e: DataIntegrityViolationException => }
    assertEquals(2, query.findProductsByBrowseCategory(t.child.getId).size)
    // The grandchild has no children, so it is deleted, and the child's list of subcategories is
    // then empty.
    assertEquals(1, webService.deleteBrowseCategory(t.grandchild.getId))
    assertTrue(query.findChildBrowseCategoriesByParent(t.child.getId).isEmpty)
  }

  @Test def repositionsACategoryAndAProductWithinIt() {
    val t = new Tree
    // Moving child to position 2 puts it after sibling under root.
    webService.updateBrowseCategoryPosition(t.child.getId, 2)
    assertEquals(Seq(t.sibling.getId, t.child.getId), query.findChildBrowseCategoriesByParent(t.root.getId).map(_.getId))
    // No model call returns a category product's id.
    val link = jdbc.queryForInt("SELECT id FROM browse_category_products WHERE product_id = ?", Int.box(t.b.getId))
    // Moving b's link to position 2 places it after c, while the child category keeps display
    // position 2.
    webService.updateBrowseCategoryProductPosition(link, 2)
    assertEquals(Seq(t.c.getId, t.b.getId), query.findProductsByBrowseCategory(t.child.getId).map(_.getId))
    assertEquals(2, query.findBrowseCategoryById(t.child.getId).getDisplayPosition)
  }
}
