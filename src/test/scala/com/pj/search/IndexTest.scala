package com.pj.search

import org.junit.Assert._
import org.junit.Test

import com.elneren.bean.Searchable
import com.elneren.search.SearchService
import com.pj.WebApp
import com.pj.batch.Batches
import com.pj.order.Orders
import com.pj.product.Catalogue
import com.pj.visitor.Fixture

/** The index plugins queue the ids a service call writes, and the index takes them after commit. */
class IndexTest {

  /** Waits up to ten seconds for the document of id to hold value in field. */
  def indexed(service: String, id: Int, field: String, value: AnyRef) = {
    val s = WebApp.bean[SearchService[_ <: Searchable]](service)
    (1 to 100).exists { _ =>
      s.searchById(id).exists(_.values(field).contains(value)) || { Thread.sleep(100); false }
    }
  }

  @Test def aRegisteredVisitorACreatedProductOrderAndBatchAreIndexed() {
    val v = Fixture.register()
    assertTrue(indexed("visitorSearchService", v.getId, "email", v.getEmail))
    val p = Catalogue.product(1)
    assertTrue(indexed("productSearchService", p.getId, "sku", p.getSku))
    val o = Orders.saved()
    assertTrue(indexed("orderSearchService", o.getId, "visitor.email", o.getVisitor.getEmail))
    assertEquals(2, Search.service("orderSearchService").searchById(o.getId).get.value("unit.count.total"))
    val b = Batches.batchOf(o)
    assertTrue(indexed("batchSearchService", b, "name", Batches.query.findBatchById(b).getName))
  }

  @Test def aRolledBackWriteIsNotIndexed() {
    val p = Catalogue.product(1)
    Search.settle()
    val s = Search.service("productSearchService")
    s.delete(p.getId)
    WebApp.rolledBack(Catalogue.update.updateProduct(Catalogue.query.findProductById(p.getId)))
    Search.settle()
    s.reload()
    assertEquals(None, s.searchById(p.getId))
  }
}
