/*
 * Keeps Solr indexes in step with bean datasources for several entity types: products, vendors,
 * batches, purchase orders, visitors and orders. A generic trait holds a Solr server and a
 * BeanQuery. It turns each bean into a SolrInputDocument through an abstract doc method, sends
 * adds and deletes as committing update requests, and wraps query hits as Result and Results
 * objects. Three reconciliation methods page through the index or the datasource to re-add stale
 * entries, add missing ones and delete orphans. Each concrete service maps one entity to index
 * fields, and its Batch and Embedded subclasses only change which Solr server Spring injects
 * through the setter.
 */
package com.elneren.search

import java.util.{List=>JList}
import java.lang.Integer
import java.text.SimpleDateFormat

import scala.collection.mutable.Buffer
import scala.collection.JavaConversions

import org.joda.time.{DateTime,Months}

import org.apache.solr.client.solrj.{SolrQuery,SolrServer}
import org.apache.solr.client.solrj.request.UpdateRequest
import org.apache.solr.client.solrj.request.AbstractUpdateRequest.ACTION
import org.apache.solr.common.SolrInputDocument
import org.apache.solr.client.solrj.SolrQuery.ORDER
import org.apache.commons.codec.digest.DigestUtils

import com.pj.bean._
import com.pj.model._
import com.pj.service._

import com.rcc.model.BeanQuery

import com.elneren.bean.Searchable
import com.elneren.util._

import org.springframework.stereotype.Service
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.beans.factory.annotation.Qualifier
import org.springframework.context.annotation.Lazy

/**
 * Generic index service for one Searchable bean type. Both fields start null and are filled by the
 * autowired setters of the concrete classes, so any method that reaches the server or the bean
 * query must run after Spring injection.
 */
trait SearchService[T <: Searchable] extends Logger {
  import JavaConversions._
  import Predef._

  /**
   * Thrown when an update response carries a nonzero status. It is an inner class of the trait, so
   * its type is tied to each service instance.
   */
  class IndexUpdateException(message:String) extends RuntimeException(message) {
  }

  /**
   * Target index for every update and query. Subclasses swap it by overriding the setter with
   * another qualifier.
   */
  protected var solrServer:SolrServer = null
  /**
   * Datasource the reconciliation methods read beans from. It is also handed to each Result built
   * from a hit.
   */
  protected var beanQuery:BeanQuery[T] = null 

  /**
   * Commits pending changes. Adds and deletes already commit in their own requests, but
   * deleteAllDocs and optimize rely on this or a later commit to make their effect visible.
   */
  def reload() { solrServer.commit }

  /**
   * A Java list gets the Scala map through the JavaConversions implicits. Each bean passes through
   * doc before the batch is sent.
   */
  def add(ts:JList[T]) { addDocs(ts map(doc)) }
  def add(ts:T*) { addDocs(ts map (doc)) }
  def add(ts:Iterable[T]) { addDocs(ts map (doc)) }
  /**
   * Indexes one page of the datasource, offset and limit being passed straight to findAll.
   */
  def addBeans(offset:Int, limit:Int) { 
    addDocs(beanQuery.findAll(offset, limit) map(doc))
  }

  /**
   * Sends all documents in one request that also commits, with waitFlush and waitSearcher both
   * false. Any nonzero status becomes an IndexUpdateException, so callers never see a partly
   * reported failure as success.
   */
  private def addDocs(docs:Iterable[SolrInputDocument]) {
    val req = new UpdateRequest
    req.setAction(ACTION.COMMIT, false, false)
    req.add(docs)
    val rsp = req.process(solrServer)
    if (rsp.getStatus != 0) {
      // String.format takes Object varargs, hence the explicit Integer box for the status.
      throw new IndexUpdateException(String.format("Bad response code: %d", new Integer(rsp.getStatus)))
    } else {
      if (log.isDebugEnabled) {
        log.debug("Elapsed time: " + rsp.getElapsedTime)
        log.debug("Q time: " + rsp.getQTime)
      }
    }
  }

  /**
   * Maps one bean to its index fields. Every add path, including the reconciliation methods, goes
   * through here.
   */
  protected def doc(t:T):SolrInputDocument

  /**
   * Looks up every id before indexing. Nothing in these overloads catches ObjectNotFoundException,
   * unlike updateIfOutOfDate and deleteIfExtra.
   */
  def addById(ids:Array[Integer]) { add(ids map(i => beanQuery.findById(i)):_*) }
  def addById(ids:Int*)           { add(ids map(i => beanQuery.findById(i)):_*) }
  def addById(ids:Iterable[Int])  { add(ids map (i => beanQuery.findById(i)))   }

  /**
   * Same request and error handling as addDocs, but it removes documents. Ids go out as strings
   * because deleteById takes string keys, so id 42 is sent as "42".
   */
  def delete(ids:Int*) {
    val idStrs = ids map (_.toString)
    val req = new UpdateRequest
    req.setAction(ACTION.COMMIT, false, false)
    req.deleteById(seqAsJavaList(idStrs))
    val rsp = req.process(solrServer)
    if (rsp.getStatus != 0) {
      throw new IndexUpdateException(String.format("Bad response code: %d", new Integer(rsp.getStatus)))
    } else {
      if (log.isDebugEnabled) {
        log.debug("Elapsed time: " + rsp.getElapsedTime)
        log.debug("Q time: " + rsp.getQTime)
      }
    }
  }

  /**
   * Clears the whole index with a match-all query. No commit is requested here.
   */
  def deleteAllDocs() { solrServer.deleteByQuery("*:*") }

  def optimize() { solrServer.optimize }

  /**
   * Finds the one document whose id field matches, for example "id:42". Both zero hits and more
   * than one hit give None, so a duplicated id looks the same as a missing one.
   */
  def searchById(id:Int):Option[Result[T]] = {
    val qrs = solrServer.query(new SolrQuery("id:" + id))
    if (qrs.getResults.getNumFound == 1) {
      val d = qrs.getResults.get(0)
      Some(new Result[T](d, beanQuery))
    } else {
      None
    }
  }

  /**
   * offset becomes the start row and limit the row count, so offset 20 and limit 10 ask for hits
   * 21 to 30.
   */
  def search(query:String, offset:Int, limit:Int):Results[T] = {
    val sq = new SolrQuery(query)
    sq.setStart(offset)
    sq.setRows(limit)

    search(sq)
  }

  /**
   * Results records the start and rows that were requested, the total numFound across all pages,
   * and the query itself. Each hit on this page is wrapped with beanQuery.
   */
  def search(query:SolrQuery):Results[T] = {
    val qrs = solrServer.query(query)
 
    new Results(query.getStart, query.getRows, qrs.getResults.getNumFound, query, qrs.getResults map (d => new Result[T](d, beanQuery)))
  }

  /**
   * Sorting by id ascending keeps pages stable between calls, so stepping offset by limit walks
   * the whole index without gaps or repeats while it is unchanged.
   */
  def getAll(offset:Int, limit:Int):Results[T] = {
    val q = new SolrQuery("*:*")
    q.addSortField("id", ORDER.asc)
    q.setStart(offset)
    q.setRows(limit)

    search(q)
  }

  /**
   * Rows are set to 0 so only numFound comes back. The caller's query object is changed in place
   * and keeps start 0 and rows 0 afterwards.
   */
  def hitCount(query:SolrQuery):Long = {
    query.setStart(0)
    query.setRows(0)
    val results = search(query)

    results.totalSize
  }

  /**
   * The string is turned into a SolrQuery by an implicit conversion in scope. The result counts
   * every indexed document.
   */
  def indexCount():Long = hitCount("*:*")

  // Verify that what's in the index is current as compared to the bean datasource and update as needed
  def updateIfOutOfDate(offset:Int, limit:Int):Int = {
    // Collects beans to re-index for one page of index entries, taken in id order.
    val updates = Buffer[T]()

    getAll(offset, limit).results foreach {r =>
      try {
        val t = beanQuery.findById(r.id)
        // Only a strictly later bean timestamp triggers a re-add. Equal timestamps are left alone,
        // so a bean last updated at 10:00 and indexed with 10:00 is skipped.
        if (t.getLastUpdatedDate after r.lastUpdatedDate) {
          updates += t
        }
      } catch {
        // Beans missing from the datasource are left in the index here. deleteIfExtra is what
        // removes them.
        case e:ObjectNotFoundException => // bean no longer exists.  Do nothing.
      }
    }

    // Goes through the Iterable overload and is sent even when the buffer is empty. The returned
    // count is the number of beans re-indexed.
    add(updates)

    updates.size
  }

  /**
   * Total beans in the datasource. Callers can use it as the upper bound when paging addIfMissing.
   */
  def beanCount():Int = beanQuery.findCount

  // Verify that what's in the datasource is also in the index, and add if it isn't
  def addIfMissing(offset:Int, limit:Int):Int = {
    if (log.isDebugEnabled) log.debug(String.format("Adding if missing: %d to %d", new Integer(offset), new Integer(limit)))
    val adds = Buffer[T]()

    // Issues one index query per bean. A bean whose id matches zero or several documents is added
    // again, because searchById returns None in both cases.
    beanQuery.findAll(offset, limit) foreach (t => {
                                                searchById(t.getId) match {
                                                  case Some(_) => /* no-op */
                                                  case None => adds += t
                                                }
                                              } )
    add(adds)

    adds.size
  }

  // Verify that what's in the index is still in the datastore and delete if isn't (or is "dead")
  def deleteIfExtra(offset:Int, limit:Int):Int = {
    // Collects index ids whose bean is gone. A null result and ObjectNotFoundException both count
    // as gone, while any other exception escapes and nothing in the page is deleted.
    val deletes = Buffer[Int]()

    getAll(offset, limit).results foreach {r =>
      try {
        val t = beanQuery.findById(r.id)
        if (t == null) {
          deletes += r.id
        }
      } catch {
       case e:ObjectNotFoundException => deletes += r.id
      }
    }

    // Sent even when nothing was found. The return value is the number of ids deleted from this
    // page.
    delete(deletes:_*)

    deletes.size
  }
}

@Service("remoteBatchProductSearchService")
@Qualifier("product-remote-batch")
@Lazy
class BatchProductSearchService extends ProductSearchService {
  /**
   * The override replaces the parent's injection point, so only this qualifier's server is wired.
   */
  @Autowired
  @Qualifier("product-remote-batch")
  override def setSolrServer(s:SolrServer) { solrServer = s }
}

/**
 * Product mapping pointed at the embedded Solr server.
 */
@Service("embeddedProductSearchService")
@Qualifier("product-embedded")
@Lazy
class EmbeddedProductSearchService extends ProductSearchService {
  @Autowired
  @Qualifier("product-embedded")
  override def setSolrServer(s:SolrServer) { solrServer = s }
}

@Service("productSearchService")
@Qualifier("product-remote")
@Lazy
class ProductSearchService extends SearchService[Product] {
  /**
   * The Batch and Embedded subclasses override this setter with other qualifiers, which is how one
   * mapping feeds several indexes.
   */
  @Autowired
  @Qualifier("product-remote")
  def setSolrServer(s:SolrServer) { solrServer = s }

  @Autowired
  def setBeanQuery(q:ProductQuery) { beanQuery = q }

  /**
   * Flat mapping, one value per field.
   */
  def doc(p:Product):SolrInputDocument = {
    val doc = new SolrInputDocument

    doc.addField("id", p.getId)
    doc.addField("sku", p.getSku)
    doc.addField("upc", p.getUpc)
    // A product must have a category here, since its description is read without a check.
    doc.addField("category", p.getCategory.getDescription)
    doc.addField("isActive", p.isActive)
    doc.addField("isShippingApplied", p.isShippingApplied)
    doc.addField("isTaxed", p.isTaxed)
    doc.addField("isSellByWeb", p.isSellByWeb)
    doc.addField("isSellByMail", p.isSellByMail)
    doc.addField("name", p.getName)
    doc.addField("description", p.getDescription)
    doc.addField("creationDate", p.getCreationDate)
    doc.addField("lastUpdatedDate", p.getLastUpdatedDate)
    // Hex SHA-256 of the decimal id string, so id 7 hashes the text "7" into 64 hex characters.
    // Every service adds this field.
    doc.addField("sha256HexOfId", DigestUtils.sha256Hex(p.getId.toString))

    doc
  }
}

@Service("remoteBatchVendorSearchService")
@Qualifier("vendor-remote-batch")
@Lazy
class BatchVendorSearchService extends VendorSearchService {
  @Autowired
  @Qualifier("vendor-remote-batch")
  override def setSolrServer(s:SolrServer) { solrServer = s }
}

@Service("embeddedVendorSearchService")
@Qualifier("vendor-embedded")
@Lazy
class EmbeddedVendorSearchService extends VendorSearchService {
  @Autowired
  @Qualifier("vendor-embedded")
  override def setSolrServer(s:SolrServer) { solrServer = s }
}

/**
 * Vendor mapping with id, name, description, active flag and the two timestamps.
 */
@Service("vendorSearchService")
@Qualifier("vendor-remote")
@Lazy
class VendorSearchService extends SearchService[Vendor] {
  val dateFormat = new SimpleDateFormat("yyyy-MM-dd")
  val datetimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

  @Autowired
  @Qualifier("vendor-remote")
  def setSolrServer(s:SolrServer) { solrServer = s }

  /**
   * beanQuery is typed BeanQuery[Vendor], so VendorQuery has to conform to it.
   */
  @Autowired
  def setBeanQuery(q:VendorQuery) { beanQuery = q }

  def doc(v:Vendor):SolrInputDocument = {
    val doc = new SolrInputDocument
    
    doc.addField("id", v.getId)
    doc.addField("name", v.getName)
    doc.addField("description", v.getDescription)
    doc.addField("sha256HexOfId", DigestUtils.sha256Hex(v.getId.toString))
    doc.addField("isActive", v.isActive)
    doc.addField("creationDate", v.getCreationDate)
    doc.addField("lastUpdatedDate", v.getLastUpdatedDate)

    doc
  }
}

@Service("remoteBatchBatchSearchService")
@Qualifier("batch-remote-batch")
@Lazy
class BatchBatchSearchService extends BatchSearchService {
  @Autowired
  @Qualifier("batch-remote-batch")
  override def setSolrServer(s:SolrServer) { solrServer = s }
}

@Service("embeddedBatchSearchService")
@Qualifier("batch-embedded")
@Lazy
class EmbeddedBatchSearchService extends BatchSearchService {
  @Autowired
  @Qualifier("batch-embedded")
  override def setSolrServer(s:SolrServer) { solrServer = s }
}

@Service("batchSearchService")
@Qualifier("batch-remote")
@Lazy
class BatchSearchService extends SearchService[Batch] {
  import JavaConversions._
  import Predef._

  val dateFormat = new SimpleDateFormat("yyyy-MM-dd")
  val datetimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

  /**
   * Field-injected and used by doc for the per-batch summary.
   */
  @Autowired
  var batchService:BatchService = null

  @Autowired
  @Qualifier("batch-remote")
  def setSolrServer(s:SolrServer) { solrServer = s }

  @Autowired
  def setBeanQuery(q:BatchQuery) { beanQuery = q }

  /**
   * One summary lookup per batch, so indexing n batches costs n extra service calls.
   */
  def doc(b:Batch):SolrInputDocument = {
    val doc = new SolrInputDocument

    val s = batchService.findBatchSummaryById(b.getId)

    doc.addField("id", b.getId)
    doc.addField("name", b.getName)
    doc.addField("sha256HexOfId", DigestUtils.sha256Hex(b.getId.toString))

    // A workflow step counts as all done when its count equals the order item count. With 10
    // items, 10 sent emails give true and 9 give false. A batch with no items gives true for every
    // step, since 0 equals 0.
    val inventoriesUpdated = s.getInventoryUpdatedCount == s.getOrderItemCount
    val emailsSent = s.getEmailSentCount == s.getOrderItemCount
    val labelsPrinted = s.getLabelPrintedCount == s.getOrderItemCount
    val picklistsPrinted = s.getPicklistPrintedCount == s.getOrderItemCount
    val invoicesPrinted = s.getInvoicePrintedCount == s.getOrderItemCount

    doc.addField("order.count", s.getOrderCount)
    doc.addField("order.item.count", s.getOrderItemCount)
    doc.addField("package.count", s.getPackageCount)

    doc.addField("workflow.inventoriesUpdated.all", inventoriesUpdated)
    doc.addField("workflow.inventoriesUpdated.count", s.getInventoryUpdatedCount)

    doc.addField("workflow.emailsSent.all", emailsSent)
    doc.addField("workflow.emailsSent.count", s.getEmailSentCount)

    doc.addField("workflow.labelsPrinted.all", labelsPrinted)
    doc.addField("workflow.labelsPrinted.count", s.getLabelPrintedCount)

    doc.addField("workflow.picklistsPrinted.all", picklistsPrinted)
    doc.addField("workflow.picklistsPrinted.count", s.getPicklistPrintedCount)

    doc.addField("workflow.invoicesPrinted.all", invoicesPrinted)
    doc.addField("workflow.invoicesPrinted.count", s.getInvoicePrintedCount)

    doc.addField("isLocked", b.isLocked)
    doc.addField("isActive", b.isActive)
    doc.addField("creationDate", b.getCreationDate)
    doc.addField("lastUpdatedDate", b.getLastUpdatedDate)

    doc
  }
}

@Service("remoteBatchPoSearchService")
@Qualifier("po-remote-batch")
@Lazy
class BatchPoSearchService extends PoSearchService {
  @Autowired
  @Qualifier("po-remote-batch")
  override def setSolrServer(s:SolrServer) { solrServer = s }
}

@Service("embeddedPoSearchService")
@Qualifier("po-embedded")
@Lazy
class EmbeddedPoSearchService extends PoSearchService {
  @Autowired
  @Qualifier("po-embedded")
  override def setSolrServer(s:SolrServer) { solrServer = s }
}

@Service("poSearchService")
@Qualifier("po-remote")
@Lazy
class PoSearchService extends SearchService[PurchaseOrder] {
  import JavaConversions._
  import Predef._

  val dateFormat = new SimpleDateFormat("yyyy-MM-dd")
  val datetimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

  /**
   * Used to resolve each purchase order item's unit to its product SKU.
   */
  @Autowired
  var productQuery:ProductQuery = null

  @Autowired
  @Qualifier("po-remote")
  def setSolrServer(s:SolrServer) { solrServer = s }

  @Autowired
  def setBeanQuery(q:PurchaseOrderQuery) { beanQuery = q }

  def doc(o:PurchaseOrder):SolrInputDocument = {
    val doc = new SolrInputDocument

    doc.addField("id", o.getId)
    doc.addField("sha256HexOfId", DigestUtils.sha256Hex(o.getId.toString))

    doc.addField("vendor.id", o.vendor.getId)
    doc.addField("vendor.name", o.vendor.getName)

    // units.id and skus become multi-valued fields in item order. A unit repeated across items
    // adds its id and SKU again.
    o.items foreach {i =>
      val p = productQuery.findProductByUnit(i.unit.getId)
      doc.addField("units.id", i.unit.getId)
      doc.addField("skus", p.getSku)
    }

    doc.addField("isActive", o.isActive)
    doc.addField("creationDate", o.getCreationDate)
    doc.addField("lastUpdatedDate", o.getLastUpdatedDate)

    doc
  }
}

@Service("remoteBatchVisitorSearchService")
@Qualifier("visitor-remote-batch")
@Lazy
class BatchVisitorSearchService extends VisitorSearchService {
  @Autowired
  @Qualifier("visitor-remote-batch")
  override def setSolrServer(s:SolrServer) { solrServer = s }
}

@Service("embeddedVisitorSearchService")
@Qualifier("visitor-embedded")
@Lazy
class EmbeddedVisitorSearchService extends VisitorSearchService {
  @Autowired
  @Qualifier("visitor-embedded")
  override def setSolrServer(s:SolrServer) { solrServer = s }
}

/**
 * Visitor mapping that pulls in ordered SKUs, notes, membership history, primary address and typed
 * attributes. It uses several injected queries and services on top of beanQuery.
 */
@Service("visitorSearchService")
@Qualifier("visitor-remote")
@Lazy
class VisitorSearchService extends SearchService[Visitor] {
  import JavaConversions._
  import Predef._

  val dateFormat = new SimpleDateFormat("yyyy-MM-dd")
  val datetimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

  @Autowired
  @Qualifier("visitor-remote")
  def setSolrServer(s:SolrServer) { solrServer = s }

  @Autowired
  def setBeanQuery(q:VisitorQuery) { beanQuery = q }

  @Autowired
  var orderQuery:OrderQuery = null

  @Autowired
  var visitorQuery:VisitorQuery = null

  @Autowired
  var visitorService:VisitorService = null

  def doc(v:Visitor):SolrInputDocument = {
    val doc = new SolrInputDocument
    // The summary may be null, which is checked before the membership fields are added.
    val ms = visitorService.findMembershipSummaryByVisitor(v.getId)

    doc.addField("id", v.getId)
    doc.addField("firstName", v.getFirstName)
    doc.addField("lastName", v.getLastName)
    doc.addField("email", v.getEmail)
    doc.addField("wantsProductEmails", v.getWantsProductEmails)
    doc.addField("wantsNewsEmails", v.getWantsNewsEmails)
    doc.addField("isActive", v.isActive)
    doc.addField("creationDate", v.getCreationDate)
    doc.addField("lastUpdatedDate", v.getLastUpdatedDate)
    doc.addField("sha256HexOfId", DigestUtils.sha256Hex(v.getId.toString))

    orderQuery.findSkusByVisitor(v.getId) foreach {s =>
      doc.addField("skus", s) 
    }

    // Each note adds one title and one text value, so the two multi-valued fields line up by
    // position.
    if (v.getNotes != null) {
      v.getNotes foreach (n => {
                           doc.addField("notes.title", n.getName)
                           doc.addField("notes.text", n.getValue)
                         } )
    }

    // Only active memberships add dates, numbers and months. A member number seen twice is kept
    // once through the set.
    if (ms != null && ms.getMemberships != null) {
      val uniqueNumbers = scala.collection.mutable.Set[Int]()
      var monthCount = 0
      ms.getMemberships foreach (m => {
                                   if (m.isActive) {
                                     doc.addField("members.startDate", m.getStartDate)
                                     doc.addField("members.endDate", m.getEndDate)
                                     uniqueNumbers += m.getMemberNumber

                                     val start = new DateTime(m.getStartDate)
                                     val end = new DateTime(m.getEndDate)
                                     // Joda counts whole months and drops partial ones, so 15
                                     // January to 14 March gives 1 and 15 January to 15 March
                                     // gives 2. These counts are summed over active memberships.
                                     val months = Months.monthsBetween(start, end)
                                     if (log.isDebugEnabled) log.debug(String.format("Months difference between %TF and %TF: %d", m.getStartDate, m.getEndDate, new Integer(months.getMonths)))
                                     monthCount += months.getMonths
                                   }
                                 } )
      uniqueNumbers foreach (i => doc.addField("members.number", i))
      // First and last come from the summary and are not filtered by isActive, unlike the fields
      // above.
      if (ms.firstMembership != null) doc.addField("members.firstStartDate", ms.firstMembership.getStartDate)
      if (ms.lastMembership != null) doc.addField("members.lastEndDate", ms.lastMembership.getEndDate)
      // Counts distinct numbers among active memberships, so two active memberships sharing one
      // number count as 1.
      doc.addField("members.number.count", uniqueNumbers.size)
      doc.addField("members.months.count", monthCount)
    }

    if (v.hasPrimaryAddress) {
      val a = v.getPrimaryAddress

      // A structured region supplies both name and abbreviation. Without one, only the free-text
      // region name is indexed and no code field is added.
      if (a.region == null) {
        doc.addField("region.name", a.regionName)
      } else {
        doc.addField("region.name", a.region.getName)
        doc.addField("region.code", a.region.getAbbreviation)
      }
      if (a.country != null) {
        doc.addField("country.code", a.country.getCode)
      }
      doc.addField("city", a.city)
      doc.addField("postalCode", a.postalCode)
    }

    if (v.hasAttributes) {
      v.getAttributes foreach (av => {
                                 // Field names take the form attributes.<type>.<attribute name>.
                                 // Booleans are true only for the exact value "Y", and dates are
                                 // parsed with the yyyy-MM-dd or yyyy-MM-dd HH:mm:ss patterns. A
                                 // type outside these five throws a MatchError, and an unparsable
                                 // date throws a ParseException.
                                 av.getAttribute.getType.getName match {
                                   case "string" =>  doc.addField("attributes.string." + av.getAttribute.getName, av.getValue)
                                   case "integer" => doc.addField("attributes.integer." + av.getAttribute.getName, av.getValue)
                                   case "boolean" => doc.addField("attributes.boolean." + av.getAttribute.getName, "Y" == av.getValue)
                                   case "date" =>    doc.addField("attributes.date." + av.getAttribute.getName, dateFormat.parse(av.getValue))
                                   case "datetime" =>doc.addField("attributes.datetime." + av.getAttribute.getName, datetimeFormat.parse(av.getValue))
                                 }
                               } ) 
    }

    doc
  }
}

@Service("remoteBatchOrderSearchService")
@Qualifier("order-remote-batch")
@Lazy
class BatchOrderSearchService extends OrderSearchService {
  @Autowired
  @Qualifier("order-remote-batch")
  override def setSolrServer(s:SolrServer) { solrServer = s }
}

@Service("embeddedOrderSearchService")
@Qualifier("order-embedded")
@Lazy
class EmbeddedOrderSearchService extends OrderSearchService {
  @Autowired
  @Qualifier("order-embedded")
  override def setSolrServer(s:SolrServer) { solrServer = s }
}

@Service("orderSearchService")
@Qualifier("order-remote")
@Lazy
class OrderSearchService extends SearchService[Order] {
  import JavaConversions._
  import Predef._

  val dateFormat = new SimpleDateFormat("yyyy-MM-dd")
  val datetimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

  @Autowired
  @Qualifier("order-remote")
  def setSolrServer(s:SolrServer) { solrServer = s }

  @Autowired
  var productQuery:ProductQuery = null

  @Autowired
  var visitorService:VisitorService = null

  @Autowired
  def setBeanQuery(q:OrderQuery) { beanQuery = q }

  def doc(o:Order):SolrInputDocument = {
    val doc = new SolrInputDocument
    // The membership summary belongs to the ordering visitor. It is read before any field is
    // added, so the visitor must be set.
    val ms = visitorService.findMembershipSummaryByVisitor(o.getVisitor.getId)

    doc.addField("id", o.getId)
    doc.addField("externalId", o.getExternalId)
    doc.addField("isActive", o.isActive)
    doc.addField("creationDate", o.getCreationDate)
    doc.addField("lastUpdatedDate", o.getLastUpdatedDate)
    doc.addField("sha256HexOfId", DigestUtils.sha256Hex(o.getId.toString))

    doc.addField("visitor.id", o.getVisitor.getId)
    doc.addField("visitor.firstName", o.getVisitor.getFirstName)
    doc.addField("visitor.lastName", o.getVisitor.getLastName)
    doc.addField("visitor.email", o.getVisitor.getEmail)

    // With no summary the order is marked non-member and gets no member number. Otherwise both
    // values are taken as of the order's creation date.
    if (ms == null) {
      doc.addField("visitor.isMember", false)
    } else {
      doc.addField("visitor.member.number", ms.memberNumber(o.getCreationDate))
      doc.addField("visitor.isMember", ms.isMember(o.getCreationDate))
    }

    if (o.getPayments != null) {
      // Each payment adds one paid and one unpaid value. An order with one fully paid and one open
      // payment therefore holds both true and false in each field.
      o.getPayments foreach (p => {
                               if (p.getMethod != null) doc.addField("payments.method.name", p.getMethod.getName)
                               if (p.isPaidInFull) {
                                 doc.addField("payments.paid", true)
                                 doc.addField("payments.unpaid", false)
                               } else {
                                 doc.addField("payments.paid", false)
                                 doc.addField("payments.unpaid", true)
                               }

                               if (p.getReceives != null) p.getReceives foreach (r => {
                                                                                    doc.addField("payments.receives.date", r.getCreationDate)
                                                                                  } )
                               if (p.getRefunds != null) p.getRefunds foreach (r => { 
                                                                                 doc.addField("payments.refunds.date", r.getCreationDate) 
                                                                               } )
                             } )
    }

    if (o.getOrderSource != null) doc.addField("source.name", o.getOrderSource.getName)

    // unique counts order items and total sums their quantities. Two items with quantities 3 and 1
    // give unique 2 and total 4. Two items for the same unit still count as 2 unique.
    var totalUnitCount = 0
    var distinctUnitCount = 0
    if (o.getOrderItems != null) o.getOrderItems foreach (oi => {
                                                             doc.addField("units.id", oi.getUnit.getId)

                                                             // One product lookup per order item to get the SKU
                                                             // for that unit.
                                                             val p = productQuery.findProductByUnit(oi.getUnit.getId)
                                                             doc.addField("skus", p.getSku)

                                                             totalUnitCount += oi.getQuantity
                                                             distinctUnitCount += 1
                                                           } )
    doc.addField("unit.count.unique", distinctUnitCount)
    doc.addField("unit.count.total", totalUnitCount)

    doc.addField("areAllLabelsPrinted", o.allLabelsPrinted)

    if (o.getShippingAddress != null) {
      val c = o.getShippingAddress.getCountry
      if (c != null) {
        doc.addField("shipping.address.country.code", c.getCode)
        doc.addField("shipping.address.country.name", c.getName)
      }
    }

    // isBatched becomes true only if at least one batch is iterated. batchCount is the
    // collection's size, and both stay false and 0 when batches are null.
    var isBatched = false
    var batchCount = 0
    if (o.getBatches != null) { 
      o.getBatches foreach (b => {
                              isBatched = true
                              doc.addField("batches.name", b.getName) 
                              doc.addField("batches.id", b.getId)
                            } )
      batchCount = o.getBatches.size
    }
    doc.addField("isBatched", isBatched)
    doc.addField("batch.count", batchCount)

    // Same typed attribute mapping as visitors, with the same parsing rules and the same
    // MatchError on an unknown type.
    if (o.hasAttributes) {
      o.getAttributes foreach (v => {
                                 v.getAttribute.getType.getName match {
                                   case "string" =>  doc.addField("attributes.string." + v.getAttribute.getName, v.getValue)
                                   case "integer" => doc.addField("attributes.integer." + v.getAttribute.getName, v.getValue)
                                   case "boolean" => doc.addField("attributes.boolean." + v.getAttribute.getName, "Y" == v.getValue)
                                   case "date" =>    doc.addField("attributes.date." + v.getAttribute.getName, dateFormat.parse(v.getValue))
                                   case "datetime" =>doc.addField("attributes.datetime." + v.getAttribute.getName, datetimeFormat.parse(v.getValue))
                                 }
                               } ) 
    }

    doc
  }
}
