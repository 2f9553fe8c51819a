package com.pj.product

import org.junit.Assert._
import org.junit.Test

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
    assertEquals(Seq(9, 8, 7, 0), counts(a))

    val updates = new InventoryUpdates(b, -1)
    updates.add(a, 1)
    service.updateReservableInventories(updates)
    service.updatePurchasableInventories(updates)
    service.updateInStockInventories(updates)
    service.updateInventories(updates)
    assertEquals(Seq(11, 10, 9, 0), counts(a))
    assertEquals(Seq(8, 8, 8, 0), counts(b))

    service.updateInventory(b, 2, 3)
    assertEquals(Seq(7, 7, 10, 3), counts(b))
    try { service.updateInStockInventory(b, -11); fail() }
    catch { case e: OutOfInventoryException => assertEquals(b, e.getUnitId) }
  }
}
