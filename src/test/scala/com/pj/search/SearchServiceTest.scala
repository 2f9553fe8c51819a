/*
 * Tests the search services of six entities against their Solr cores, running each check over
 * every entity in turn. Search pairs each entity with a function that saves one bean and returns
 * its id. fresh makes three such beans, waits for the index threads started by their commits, then
 * empties and reloads the index, so later counts start from zero. The tests index through the
 * main, remote-batch and embedded service of each entity, search and delete, and then reconcile
 * the index against the database: adding what is missing, updating what is out of date and
 * deleting what is extra.
 */
package com.pj.search

import java.util.Date

import scala.collection.JavaConversions._

import org.junit.Assert._
import org.junit.Test
import org.apache.solr.client.solrj.{SolrQuery, SolrServer}
import org.apache.solr.common.SolrInputDocument

import com.elneren.bean.Searchable
import com.elneren.search.SearchService
import com.pj.WebApp
import com.pj.batch.Batches
import com.pj.po.Purchasing
import com.pj.product.Catalogue

/** The entities whose search services the tests run, each with a maker of one saved bean (its id). */
object Search {
  /**
   * Each maker saves what its bean needs first; for "po" that is a vendor and a product with two
   * units.
   */
  val entities: Seq[(String, () => Int)] = Seq(
    "product" -> (() => Catalogue.product(1).getId),
    "visitor" -> (() => com.pj.visitor.Fixture.register().getId),
    "order" -> (() => com.pj.order.Orders.saved().getId),
    "batch" -> (() => Batches.batchOf(com.pj.order.Orders.saved())),
    "vendor" -> (() => Purchasing.vendor().getId),
    "po" -> (() => Purchasing.purchaseOrder(Purchasing.vendor(), 2, Catalogue.product(1, 1).getUnits: _*).getId))

  def service(name: String) = WebApp.bean[SearchService[Searchable]](name)

  /** Waits until no index update started by a commit is still running. */
  def settle() {
    // Running updates are found only by their thread name, polled every 50 ms; if none is running
    // the method returns at once.
    while (Thread.getAllStackTraces.keySet.toArray.exists(_.asInstanceOf[Thread].getName == "Txn-Index-Update-Thread"))
      Thread.sleep(50)
  }

  /** Whether f holds within ten seconds: an update commits without waiting for the new searcher. */
  def until(f: => Boolean) = (1 to 200).exists(_ => f || { Thread.sleep(50); false })

  /** Three new beans of the entity, and its index emptied. */
  def fresh(entity: String, make: () => Int) = {
    // Seq.fill evaluates make() once per element, so three beans are saved.
    val ids = Seq.fill(3)(make())
    // Settling first means no commit-driven update can write after the index is emptied.
    settle()
    service(entity + "SearchService").deleteAllDocs()
    service(entity + "SearchService").reload()
    ids
  }
}

class SearchServiceTest {
  import Search._

  @Test def everyServiceOfAnEntityIndexesAndSearchesItsCore() {
    for ((e, make) <- entities) {
      val ids = fresh(e, make)
      val s = service(e + "SearchService")
      val batch = service("remoteBatch" + e.capitalize + "SearchService")
      val embedded = service("embedded" + e.capitalize + "SearchService")
      // The embedded service reads the core the other two write, so it counts 0 here and 3 once
      // both have added.
      assertEquals(e, 0, embedded.indexCount)
      s.addById(ids(0))
      // Starting at offset beanCount - 2 and taking 2 adds the last two beans; with ids(0) already
      // added, the core holds three.
      batch.addBeans(s.beanCount - 2, 2)
      assertTrue(e, until(embedded.indexCount == 3))

      val found = embedded.search("id:" + ids(0) + " OR id:" + ids(2), 0, 10)
      assertEquals(e, 2, found.totalSize)
      assertEquals(e, Seq(ids(0), ids(2)), found.results.map(_.obj.getId).sorted)
      // Offset 1 of the two hits leaves one result.
      assertEquals(e, 1, s.search("id:" + ids(0) + " OR id:" + ids(2), 1, 10).results.size)
      assertEquals(e, 2, s.hitCount(new SolrQuery("id:" + ids(0) + " OR id:" + ids(2))))

      batch.delete(ids(0))
      assertTrue(e, until(s.searchById(ids(0)) == None))
      // Re-adding ids(0) and ids(2) restores the deleted document, and ids(2), already present, is
      // replaced rather than counted again, so the total is 3.
      s.add(found.results.map(_.obj))
      s.optimize()
      assertEquals(e, 3, s.indexCount)
      assertEquals(e, ids(0), s.searchById(ids(0)).get.obj.getId)
    }
  }

  @Test def reconcilingAddsTheMissingUpdatesTheOutOfDateAndDeletesTheExtra() {
    for ((e, make) <- entities) {
      val ids = fresh(e, make)
      val s = service(e + "SearchService")
      // addIfMissing returns how many it added: all 3 first, then 0 once they are indexed.
      assertEquals(e, 3, s.addIfMissing(s.beanCount - 3, 3))
      until(s.indexCount == 3)
      assertEquals(e, 0, s.addIfMissing(s.beanCount - 3, 3))

      // an old copy of the first bean, and a document of an id the database lacks
      val server = WebApp.bean[SolrServer](e + "-remote")
      // The epoch date makes the copy of ids(0) older than its bean, and Int.MaxValue is an id no
      // saved bean has.
      for (id <- Seq(ids(0), Int.MaxValue)) {
        val d = new SolrInputDocument
        d.addField("id", id); d.addField("lastUpdatedDate", new Date(0))
        server.add(d)
      }
      server.commit()
      // Only ids(0) is stale, so one document is updated; a second pass finds none, and
      // deleteIfExtra then removes just the Int.MaxValue document.
      assertEquals(e, 1, s.updateIfOutOfDate(0, 10))
      assertTrue(e, until(s.searchById(ids(0)).get.lastUpdatedDate.after(new Date(0))))
      assertEquals(e, 0, s.updateIfOutOfDate(0, 10))
      assertEquals(e, 1, s.deleteIfExtra(0, 10))
      until(s.indexCount == 3)
      // getAll returns the ids in ascending order.
      assertEquals(e, Seq(ids(0), ids(1), ids(2)), s.getAll(0, 10).results.map(_.id))
    }
  }
}
