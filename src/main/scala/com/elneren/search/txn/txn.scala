/*
 * Gathers the ids of orders, products, batches and visitors changed inside a Spring-managed
 * transaction and, once it commits, sends them to search services for indexing.
 * SearchTransactionUtils keeps one mutable set per kind, bound to the transaction's thread under a
 * fixed key. The first add in a transaction registers a synchronization and binds all four sets.
 * After commit, that synchronization hands each non-empty set to the matching service on a new
 * thread. After completion, whether commit or rollback, the sets are unbound.
 */
package com.elneren.search.txn;

import org.springframework.transaction.support.TransactionSynchronizationAdapter
import com.elneren.util.Logger
import com.pj.bean._
import org.springframework.transaction.support.TransactionSynchronizationManager
import com.elneren.search.SearchService
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Component
import org.springframework.beans.factory.annotation.Qualifier
import scala.collection.mutable

/**
 * Holds the four services it will call; init builds one instance per transaction from the services
 * injected into SearchTransactionUtils.
 */
class SearchSpringTransactionSynchronization(val batchSearchService: SearchService[Batch],
                                             val orderSearchService: SearchService[Order],
                                             val productSearchService: SearchService[Product],
                                             val visitorSearchService: SearchService[Visitor]) extends TransactionSynchronizationAdapter with Logger {
  def this() {
    this (null, null, null, null)
  }

  override def afterCommit() {
    if (log.isDebugEnabled) {
      log.debug("Updating objects in search index");
    }
    // The sets are read here on the committing thread because transaction resources are
    // thread-bound and the worker thread would not see them; the captured references outlive the
    // unbinding in afterCompletion.
    val orderIds = SearchTransactionUtils.orderIds;
    val productIds = SearchTransactionUtils.productIds;
    val batchIds = SearchTransactionUtils.batchIds;
    val visitorIds = SearchTransactionUtils.visitorIds;

    // The index updates run on their own thread so the commit is not held up
    val t = new Thread(new Runnable() {
      def run() {
        try {
          if (log.isDebugEnabled) {
            log.debug("Running search index updates in thread");
          }
          // Only kinds that got ids are sent, so addOrder(7) called twice yields one addById call
          // with {7} and no other service calls.
          if (!orderIds.isEmpty) {
            orderSearchService.addById(orderIds);
          }
          if (!productIds.isEmpty) {
            productSearchService.addById(productIds);
          }
          if (!batchIds.isEmpty) {
            batchSearchService.addById(batchIds);
          }
          if (!visitorIds.isEmpty) {
            visitorSearchService.addById(visitorIds);
          }
          if (log.isDebugEnabled) {
            log.debug("Exiting thread");
          }
        } catch {
          // The commit has already happened, so a failure here cannot roll anything back; it is
          // only logged.
          case t:Throwable => {
        	  log.error("Caught Throwable updating search index: " + t.getMessage(), t);
          }
        }
      }
    }, "Txn-Index-Update-Thread");
    // The thread is not joined, so afterCommit returns without waiting for indexing.
    t.start();
    log.debug("Exiting afterCommit");
  }

  /**
   * On rollback this runs without afterCommit, so ids gathered in a rolled-back transaction are
   * discarded unindexed.
   */
  override def afterCompletion(status: Int) {
    if (log.isDebugEnabled) {
      log.debug("Cleaning up");
    }
    SearchTransactionUtils.cleanup();
  }
}

@Component
object SearchTransactionUtils {
  /**
   * Spring injects these beans into the object by qualifier; init passes them on.
   */
  @Autowired
  @Qualifier("order-remote-batch")
  var orderSearchService: SearchService[Order] = null;
  
  @Autowired
  @Qualifier("product-remote-batch")
  var productSearchService: SearchService[Product] = null;
  
  @Autowired
  @Qualifier("batch-remote-batch")
  var batchSearchService: SearchService[Batch] = null;
  
  @Autowired
  @Qualifier("visitor-remote-batch")
  var visitorSearchService: SearchService[Visitor] = null;

  /**
   * Resource keys; bindResource rejects a key already bound on the thread, so each must be bound
   * once per transaction.
   */
  val ORDER_IDS = "com.elneren.orders.index.add.ids";
  val VISITOR_IDS = "com.elneren.visitors.index.add.ids";
  val PRODUCT_IDS = "com.elneren.products.index.add.ids";
  val BATCH_IDS = "com.elneren.batches.index.add.ids";

  /**
   * Needs active transaction synchronization, as registerSynchronization requires it; a second
   * call before cleanup would fail on the already-bound keys.
   */
  def init() {
    val ssts = new SearchSpringTransactionSynchronization(batchSearchService, orderSearchService, productSearchService, visitorSearchService);
    TransactionSynchronizationManager.registerSynchronization(ssts);
    TransactionSynchronizationManager.bindResource(ORDER_IDS, mutable.Set());
    TransactionSynchronizationManager.bindResource(VISITOR_IDS, mutable.Set());
    TransactionSynchronizationManager.bindResource(PRODUCT_IDS, mutable.Set());
    TransactionSynchronizationManager.bindResource(BATCH_IDS, mutable.Set());
  }

  def cleanup() {
    TransactionSynchronizationManager.unbindResource(ORDER_IDS);
    TransactionSynchronizationManager.unbindResource(VISITOR_IDS);
    TransactionSynchronizationManager.unbindResource(PRODUCT_IDS);
    TransactionSynchronizationManager.unbindResource(BATCH_IDS);
  }

  /**
   * Returns null when no id has been added in the current transaction.
   */
  def visitorIds() = TransactionSynchronizationManager.getResource(VISITOR_IDS).asInstanceOf[mutable.Set[Int]];

  def productIds() = TransactionSynchronizationManager.getResource(PRODUCT_IDS).asInstanceOf[mutable.Set[Int]];

  def batchIds() = TransactionSynchronizationManager.getResource(BATCH_IDS).asInstanceOf[mutable.Set[Int]];

  def orderIds() = TransactionSynchronizationManager.getResource(ORDER_IDS).asInstanceOf[mutable.Set[Int]];

  def addOrder(id: Int) {
    add(ORDER_IDS, id);
  }

  def addVisitor(id: Int) {
    add(VISITOR_IDS, id);
  }

  def addProduct(id: Int) {
    add(PRODUCT_IDS, id);
  }

  def addBatch(id: Int) {
    add(BATCH_IDS, id);
  }

  private def add(name: String, id: Int) {
    // A null result means this is the first id of any kind in this transaction.
    var ids = TransactionSynchronizationManager.getResource(name).asInstanceOf[mutable.Set[Int]];

    // First id in this transaction: register the synchronization and bind the sets
    if (ids == null) {
      init;
      ids = TransactionSynchronizationManager.getResource(name).asInstanceOf[mutable.Set[Int]];
    }
    // A set, so repeated ids are indexed once.
    ids += id;
  }
}
