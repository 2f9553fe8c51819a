/*
 * Tests the product service's inventory counts on units of products made by Catalogue. It covers
 * single and batch updates, the refusal of any change that would take a count below zero, the rule
 * that a failed batch writes nothing, and row locks that are held until commit and taken in unit
 * order. The helper counts reads one unit's reservable, purchasable, in-stock and reserved numbers
 * in that order, which is the shape every assertion compares.
 */
package com.pj.product

import org.junit.Assert._
import org.junit.Test


import com.pj.WebApp
import com.pj.bean._
import com.pj.product.Catalogue._

class InventoryTest {
  def counts(unitId: Int) = {
    val i = service.findInventoryByUnit(unitId)
    Seq(i.getReservable, i.getPurchasable, i.getInStock, i.getReserved)
  }

  @Test def updatesCountsOneUnitAtATimeAndInBatches() {
    val units = product(10, 10).getUnits
    val (a, b) = (units.get(0).getId, units.get(1).getId)
    service.updateReservableInventory(a, -1)
    service.updatePurchasableInventory(a, -2)
    service.updateInStockInventory(a, -3)
    // Each single-count call changes only its own count: 10-1, 10-2, 10-3.
    assertEquals(Seq(9, 8, 7, 0), counts(a))

    val updates = new InventoryUpdates(b, -1)
    updates.add(a, 1)
    service.updateReservableInventories(updates)
    service.updatePurchasableInventories(updates)
    service.updateInStockInventories(updates)
    service.updateInventories(updates)
    // The batch (b -1, a +1) is applied four times, and updateInventories moves all three counts,
    // so each count moves twice: a goes 9→11, 8→10, 7→9 and b goes 10→8 on each.
    assertEquals(Seq(11, 10, 9, 0), counts(a))
    assertEquals(Seq(8, 8, 8, 0), counts(b))

    service.updateInventory(b, 2, 3)
    // From 8, 8, 8, 0, updateInventory(b, 2, 3) gives 7, 7, 10, 3.
    assertEquals(Seq(7, 7, 10, 3), counts(b))
    // b has 10 in stock, so -11 would go below zero, and the exception names unit b.
    try { service.updateInStockInventory(b, -11); fail() }
    catch { case e: OutOfInventoryException => assertEquals(b, e.getUnitId) }
  }

  @Test def noCountGoesBelowZeroAndAFailedBatchWritesNothing() {
    val units = product(10, 5).getUnits
    val (a, b) = (units.get(0).getId, units.get(1).getId)
    val updates = new InventoryUpdates(a, -1)
    updates.add(b, -6)
    // b has only 5, so -6 fails on the reservable count, and the exception names that count type.
    try { service.updateReservableInventories(updates); fail() }
    catch { case e: OutOfInventoryException => assertEquals(InventoryType.RESERVABLE, e.getInventoryType) }
    try { service.updateInventories(updates); fail() } catch { case e: InventoryException => }
    try { service.updateInventory(a, 0, -1); fail() } catch { case e: InventoryException => }
    // a's -1 would have been valid alone, but b failed in the same batch, so a is left untouched.
    assertEquals(Seq(10, 10, 10, 0), counts(a))
    assertEquals(Seq(5, 5, 5, 0), counts(b))
  }

  @Test def rowsStayLockedUntilCommitAndAreTakenInUnitOrder() {
    val units = product(10, 10).getUnits
    val (a, b) = (units.get(0).getId, units.get(1).getId)
    val updates = new InventoryUpdates(b, -1)
    updates.add(a, -1)
    // The batch thread sets error and this thread reads it only after join.
    var error: Throwable = null
    val batch = new Thread(new Runnable {
      def run() { try service.updateInventories(updates) catch { case e: Throwable => error = e } }
    })
    // This transaction locks a first, then starts the batch, whose list puts b before a; if the
    // batch took b in list order, locking b below would wait on the batch while the batch waits on
    // a.
    WebApp.inTransaction {
      val inventory = update.findInventoryByUnitForUpdate(a)
      batch.start()
      // The half-second pause gives the batch time to reach a's lock, so isAlive shows that it is
      // blocked rather than finished.
      Thread.sleep(500)
      assertTrue(batch.isAlive)
      // Free: the batch waits on a, the lower id, before it takes b.
      update.findInventoryByUnitForUpdate(b)
      // a is set to 5 before commit; the batch ends with 4, so it read the committed row after the
      // lock was freed, not the 10 it held before.
      inventory.setReservable(5); inventory.setPurchasable(5); inventory.setInStock(5)
      update.updateInventory(inventory)
    }
    batch.join()
    assertNull(error)
    assertEquals(Seq(4, 4, 4, 0), counts(a))
    assertEquals(Seq(9, 9, 9, 0), counts(b))
  }
}
