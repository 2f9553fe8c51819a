/*
 * Checks how the ReportService costs sold and stocked units from purchase-order receipts, first in
 * first out, and checks its sales reports. Each test builds a unit with purchasedUnit and sells it
 * through new orders. Costs are then compared as CurrencyAmount values in pence.
 */
package com.pj.po

import java.util.Date

import scala.collection.JavaConversions._

import org.junit.Assert._
import org.junit.Test
import org.springframework.aop.framework.Advised

import com.pj.WebApp
import com.pj.bean._
import com.pj.order.Orders
import com.pj.po.Purchasing._
import com.pj.product.Catalogue
import com.pj.service.ReportService
import com.pj.service.impl.ReportServiceImpl

class ReportServiceTest {
  def reports = WebApp.bean[ReportService]("reportService")
  /** findLifetimeCostByUnit is the implementation's own: the bean behind the transaction proxy. */
  def lifetimeCost(unit: Unit) =
    reports.asInstanceOf[Advised].getTargetSource.getTarget.asInstanceOf[ReportServiceImpl].findLifetimeCostByUnit(unit.getId)

  /** A unit with stock units purchasable: 10 received at 2.00, then 10 at 3.00, and 5 at 9.99 on a deleted item. */
  def purchasedUnit(stock: Int) = {
    val unit = Catalogue.product(stock).getUnits.get(0)
    val v = vendor()
    receive(purchaseOrder(v, 10, unit).getItems.get(0), 200, 10)
    val deleted = purchaseOrder(v, 5, unit).getItems.get(0)
    receive(deleted, 999, 5)
    // The deleted item's 5 units at 999 must not enter any cost. All expected totals use only the
    // 2.00 and 3.00 lots.
    update.logicalDeletePurchaseOrderItem(deleted.getId)
    receive(purchaseOrder(v, 10, unit).getItems.get(0), 300, 10)
    unit
  }

  /** Sells quantity of the unit in one order of a new visitor, at its price of 5.00. */
  def sell(unit: Unit, quantity: Int) =
    Orders.service.createOrder(Orders.order(com.pj.visitor.Fixture.register(), Orders.item(unit, quantity)))

  def usd(pence: Int) = new CurrencyAmount(pence, "USD")

  /**
   * The sleeps of over a second on each side put the returned date more than a second away from
   * the sales before and after it.
   */
  def later() = { Thread.sleep(1100); val d = new Date; Thread.sleep(1100); d }

  /** Of 20 units bought, 7 and then 5 are sold: the first 10 sold cost 2.00 each, the next 2 cost 3.00. */
  @Test def salesAndTheCostOfUnitsSoldFirstInFirstOut() {
    val unit = purchasedUnit(8)
    val start = new Date(System.currentTimeMillis - 60000)
    sell(unit, 7)
    val between = later()
    sell(unit, 5)
    val end = new Date(System.currentTimeMillis + 60000)
    // 12 units sold: the first 10 at 200 and the next 2 at 300, 2600 pence in all.
    assertEquals(usd(10 * 200 + 2 * 300), lifetimeCost(unit))
    // The 7 units sold before between cost 7 × 200.
    assertEquals(usd(7 * 200), reports.findCostByUnitAndDate(unit.getId, start, between))
    // The 5 units sold after between use the 3 left at 200, then 2 at 300.
    assertEquals(usd(3 * 200 + 2 * 300), reports.findCostByUnitAndDate(unit.getId, between, end))

    val report = reports.findLifetimeSalesReportByProduct(unit.getProduct.getId)
    // 12 units at 500 pence in 2 orders, with the cost of 2600 worked out above.
    assertEquals((usd(12 * 500), 12, 2, usd(2600)), (report.getPrice, report.getUnitCount, report.getOrderCount, report.getCost))
    val month = reports.findMonthToDateSalesReportByProduct(unit.getProduct.getId).head
    assertEquals(Seq(12 * 500, 12, 2), Seq("item_price", "item_count", "order_count").map(month.get))
  }

  @Test def aCostIsUnknownWhenReceiptsCoverTooFewUnitsAndAProductUnsoldHasNoReport() {
    val unit = purchasedUnit(0)
    // 21 units are sold, but only 20 were received on live items, so no cost can be given.
    sell(unit, 21)
    assertNull(lifetimeCost(unit))
    assertNull(reports.findCostByUnitAndDate(unit.getId, new Date(0), new Date(System.currentTimeMillis + 60000)))
    assertNull(reports.findLifetimeSalesReportByProduct(unit.getProduct.getId).getCost)
    // A product with no sales has no report at all.
    assertNull(reports.findLifetimeSalesReportByProduct(Catalogue.product(1).getId))
  }

  @Test def goodsInInventoryCostTheirNewestReceipts() {
    // The 13 units in stock are costed newest receipt first: 10 at 300, then 3 at 200.
    assertEquals(new CurrencyAmount(10 * 300 + 3 * 200, "USD"), reports.findCostOfGoodsInInventory(purchasedUnit(13).getId))
    // 21 units in stock is more than the 20 received on live items, so the cost is null.
    assertNull(reports.findCostOfGoodsInInventory(purchasedUnit(21).getId))
  }
}
