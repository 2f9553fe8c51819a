package com.pj.po

import org.junit.Assert._
import org.junit.Test

import com.pj.WebApp
import com.pj.bean._
import com.pj.po.Purchasing._
import com.pj.product.Catalogue
import com.pj.service.ReportService

class ReportServiceTest {
  def reports = WebApp.bean[ReportService]("reportService")

  /** A unit with stock units purchasable: 10 received at 2.00, then 10 at 3.00, and 5 at 9.99 on a deleted item. */
  def purchasedUnit(stock: Int) = {
    val unit = Catalogue.product(stock).getUnits.get(0)
    val v = vendor()
    receive(purchaseOrder(v, 10, unit).getItems.get(0), 200, 10)
    val deleted = purchaseOrder(v, 5, unit).getItems.get(0)
    receive(deleted, 999, 5)
    update.logicalDeletePurchaseOrderItem(deleted.getId)
    receive(purchaseOrder(v, 10, unit).getItems.get(0), 300, 10)
    unit
  }

  @Test def goodsInInventoryCostTheirNewestReceipts() {
    assertEquals(new CurrencyAmount(10 * 300 + 3 * 200, "USD"), reports.findCostOfGoodsInInventory(purchasedUnit(13).getId))
    assertNull(reports.findCostOfGoodsInInventory(purchasedUnit(21).getId))
  }
}
