/*
 * Checks the purchase-order service end to end. Vendors and orders are created, updated, deleted
 * and undeleted, with a revision for each change. Receipts are recorded and summed against the
 * ordered quantity, and a delete is refused once any item has receipts. Only products that track
 * inventory can be ordered, and lookups of unknown ids throw ObjectNotFoundException.
 */
package com.pj.po

import scala.collection.JavaConversions._

import org.junit.Assert._
import org.junit.Test

import com.pj.WebApp
import com.pj.bean._
import com.pj.model.ObjectNotFoundException
import com.pj.po.Purchasing._
import com.pj.product.Catalogue

class PurchaseOrderServiceTest {

  @Test def vendorsAreCreatedUpdatedDeletedAndUndeleted() {
    val v = vendor()
    v.setDescription("Green teas")
    service.updateVendor(v, false)
    assertEquals("Green teas", query.findVendorById(v.getId).getDescription)
    service.deleteVendor(v.getId, false)
    assertFalse(query.findVendorById(v.getId).isActive)
    service.undeleteVendor(v.getId, false)
    assertTrue(query.findVendorById(v.getId).isActive)
    // There is one revision each for create, update, delete and undelete, so the active flag reads
    // true, true, false, true.
    assertEquals(Seq(true, true, false, true), query.findVendorRevisionsById(v.getId).map(_.getObject.isActive))
  }

  @Test def purchaseOrdersAreCreatedWithItemsAndUpdated() {
    val units = Catalogue.product(0, 0).getUnits
    val po = purchaseOrder(vendor(), 10, units: _*)
    val found = query.findPurchaseOrderById(po.getId)
    assertEquals(po.getVendor.getName, found.getVendor.getName)
    assertEquals(Seq(10, 10), found.getItems.map(_.getQuantity))
    assertEquals(units.map(_.getId), found.getItems.map(_.getUnit.getId))
    // The tax of 100 and shipping of 250 set by purchaseOrder add up to 350 pence.
    assertEquals(350, found.getTax.plus(found.getShippingPrice).getPence)
    // Two items of 10 each give 20 expected units.
    assertEquals(20, found.expectedUnitCount)

    found.setBuyer("Bo")
    found.getItems.get(0).setQuantity(12)
    service.updatePurchaseOrder(found, false)
    val again = query.findPurchaseOrderById(po.getId)
    assertEquals("Bo", again.getBuyer)
    assertEquals(Seq(12, 10), again.getItems.map(_.getQuantity))
  }

  @Test def receiptsAreRecordedAndReadBack() {
    val po = purchaseOrder(vendor(), 10, Catalogue.product(0).getUnits.get(0))
    val item = po.getItems.get(0)
    receive(item, 250, 4)
    update.createPurchaseOrderReceipt(new PurchaseOrderItem.Receipt(item.getId, 7, 1))
    val found = query.findPurchaseOrderItemById(item.getId)
    assertEquals(Seq((4, 0), (7, 1)), found.getReceipts.map(r => (r.getReceivedCount, r.getReturnedCount)))
    // 4 received, then 7 received and 1 returned: 4 + 7 - 1 = 10, the ordered quantity, so the
    // order counts as received.
    assertEquals(10, found.totalReceipts)
    assertTrue(query.findPurchaseOrderById(po.getId).received)
    // 10 units at a cost of 250 pence give 2500.
    assertEquals(2500, found.itemTotal.getPence)
    // With the full quantity already received, createReceipt rejects one more unit.
    try { found.createReceipt(1, 0); fail() } catch { case e: IllegalArgumentException => }
  }

  @Test def aPurchaseOrderIsDeletedAndUndeletedOnlyWithoutReceipts() {
    val units = Catalogue.product(0, 0).getUnits
    val po = purchaseOrder(vendor(), 5, units: _*)
    service.deletePurchaseOrder(po.getId)
    val deleted = query.findPurchaseOrderById(po.getId)
    assertFalse(deleted.isActive)
    assertEquals(Seq(false, false), deleted.getItems.map(_.isActive))
    service.undeletePurchaseOrder(po.getId, false)
    val undeleted = query.findPurchaseOrderById(po.getId)
    assertTrue(undeleted.isActive)
    assertEquals(Seq(true, true), undeleted.getItems.map(_.isActive))

    receive(po.getItems.get(1), 100, 1)
    // With a receipt on one item the delete throws, and every item stays active, so no part of the
    // delete is kept.
    try { service.deletePurchaseOrder(po.getId); fail() } catch { case e: RuntimeException => }
    assertTrue(query.findPurchaseOrderById(po.getId).getItems.forall(_.isActive))
  }

  @Test def onlyTrackedProductsArePurchased() {
    val p = Catalogue.product(0)
    p.setInventoryTracked(false)
    WebApp.inTransaction(Catalogue.update.updateProduct(p))
    val v = vendor()
    // purchaseOrder throws, and no order is left behind for the vendor.
    try { purchaseOrder(v, 1, p.getUnits.get(0)); fail() } catch { case e: RuntimeException => }
    assertTrue(query.findPurchaseOrdersByVendor(v.getId).isEmpty)
  }

  @Test def unknownIdsAreNotFound() {
    for (f <- Seq[Int => Any](query.findVendorById, query.findPurchaseOrderById, query.findPurchaseOrderItemById,
        service.deletePurchaseOrder, query.findVendorRevisionsById, query.findPurchaseOrderRevisionsById))
      // No row has the id -1, so every lookup, and the delete, must throw.
      try { f(-1); fail() } catch { case e: ObjectNotFoundException => }
  }
}
