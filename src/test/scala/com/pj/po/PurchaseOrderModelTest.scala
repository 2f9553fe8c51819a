/*
 * Checks the purchase-order query and update beans. Vendor counts and paging must agree between
 * this query and the VendorQuery bean, and orders must come back by vendor with their skus and
 * revisions. Items must be listed by unit, newest receipt first, and items and orders can be
 * logically deleted and given costs. Vendors and orders come from Purchasing and pile up across
 * tests, so paging checks start at the newest rows.
 */
package com.pj.po

import scala.collection.JavaConversions._

import org.junit.Assert._
import org.junit.Test

import com.pj.WebApp
import com.pj.bean._
import com.pj.model.VendorQuery
import com.pj.po.Purchasing._
import com.pj.product.Catalogue

class PurchaseOrderModelTest {

  @Test def vendorsInAllAndByCountAlsoThroughVendorQuery() {
    val vq = WebApp.bean[VendorQuery]("vendorQuery")
    val v = vendor()
    val count = query.findVendorCount
    assertEquals(count, vq.findCount)
    assertEquals(count, query.findAllVendors.size)
    // Offset count - 1 returns only the last vendor, which must be the one just made.
    assertEquals(v.getId, query.findAllVendors(count - 1, 5).map(_.getId).last)
    assertEquals(Seq(v.getId), vq.findAll(count - 1, 5).map(_.getId))
    assertEquals(v.getName, vq.findById(v.getId).getName)
  }

  @Test def purchaseOrdersByVendorInAllAndTheirSkusAndRevisions() {
    val (p, q) = (Catalogue.product(0, 0), Catalogue.product(0))
    val v = vendor()
    // Order a has three items: the two units of p and the one of q. Order b has only q's unit.
    val a = purchaseOrder(v, 3, p.getUnits ++ q.getUnits: _*)
    val b = purchaseOrder(v, 4, q.getUnits: _*)
    assertEquals(Seq(a.getId, b.getId), query.findPurchaseOrdersByVendor(v.getId).map(_.getId))
    val count = query.findPurchaseOrderCount
    assertEquals(count, query.findCount)
    assertEquals(Seq(b.getId), query.findAll(count - 1, 5).map(_.getId))
    assertEquals(b.getExternalId, query.findById(b.getId).getExternalId)
    // Three items give two skus, returned sorted, because p's two units share p's sku.
    assertEquals(Seq(p.getSku, q.getSku).sorted, query.findSkusByPurchaseOrder(a.getId).toSeq)

    val search = new POSearch(query.findPurchaseOrderById(a.getId))
    search.setSkus(query.findSkusByPurchaseOrder(a.getId))
    assertEquals((3, 2), (search.getItems.size, search.getSkus.size))

    a.setTerms("Net 60")
    service.updatePurchaseOrder(a, false)
    // The creation revision keeps Net 30 from purchaseOrder, and the update adds Net 60.
    assertEquals(Seq("Net 30", "Net 60"), query.findPurchaseOrderRevisionsById(a.getId).map(_.getObject.getTerms))
    val item = a.getItems.get(0)
    // Updating the order also gives each of its items a second revision.
    assertEquals(Seq(1, 2), query.findPurchaseOrderItemRevisionsById(item.getId).map(_.getRevision))
    assertEquals(a.getItems.map(_.getId), query.findPurchaseOrderItemsByPurchaseOrder(a.getId).map(_.getId))
    assertEquals(Seq(a.getItems.get(2).getId, b.getItems.get(0).getId),
      query.findPurchaseOrderItemsByProduct(q.getId).map(_.getId))
  }

  @Test def itemsOfAUnitComeNewestReceiptFirst() {
    val unit = Catalogue.product(0).getUnits.get(0)
    val v = vendor()
    val (a, b, c) = (purchaseOrder(v, 5, unit), purchaseOrder(v, 5, unit), purchaseOrder(v, 5, unit))
    receive(b.getItems.get(0), 100, 1)
    receive(a.getItems.get(0), 100, 1)
    // c has no receipt and comes last; a was received after b, so a comes first.
    assertEquals(Seq(a, b, c).map(_.getItems.get(0).getId), query.findPurchaseOrderItemsByUnit(unit.getId).map(_.getId))
  }

  @Test def itemsAreDeletedCostedAndOrdersLockedForUpdate() {
    val po = purchaseOrder(vendor(), 2, Catalogue.product(0, 0, 0).getUnits: _*)
    val Seq(a, b, c) = po.getItems.toSeq
    update.logicalDeletePurchaseOrderItem(a.getId)
    assertFalse(query.findPurchaseOrderItemById(a.getId).isActive)
    assertEquals(3, update.logicalDeletePurchaseOrderItemsByPurchaseOrder(po.getId))
    assertTrue(query.findPurchaseOrderItemsByPurchaseOrder(po.getId).forall(!_.isActive))

    update.createPurchaseOrderItemCost(new PurchaseOrderItem.Cost(b.getId, usd(300)))
    update.createPurchaseOrderItemCost(new PurchaseOrderItem.Cost(b.getId, usd(-25)))
    // An item's costs add up: 300 - 25 gives 275 pence a unit.
    assertEquals(275, query.findPurchaseOrderItemById(b.getId).costPerUnit.getPence)

    update.logicalDeletePurchaseOrder(po.getId)
    // The ForUpdate lookup locks the row, so it runs inside a transaction.
    assertFalse(WebApp.inTransaction(update.findPurchaseOrderByIdForUpdate(po.getId)).isActive)
  }
}
