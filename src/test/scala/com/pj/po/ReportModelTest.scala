/*
 * Checks the ReportQuery bean's reports, which come back as maps from column names to values,
 * against the test's own sales, orders, payments and receipts. Earlier tests leave data behind in
 * shared reports. So counts are compared as differences taken before and after, or read from the
 * row of the test's own product or unit. The sell method creates an order for a newly registered
 * visitor with fixed tax and shipping. Every range runs from today to today, so it covers all the
 * data the test makes.
 */
package com.pj.po

import java.util.{Arrays, Date, Map => JMap}

import scala.collection.JavaConversions._

import org.junit.Assert._
import org.junit.Test

import com.pj.WebApp
import com.pj.bean._
import com.pj.model.ReportQuery
import com.pj.order.Orders
import com.pj.po.Purchasing._
import com.pj.product.Catalogue
import com.pj.visitor.Fixture

class ReportModelTest {
  def reports = WebApp.bean[ReportQuery]("reportQuery")
  /**
   * One date serves as both ends of a range, which the reports treat as the whole day.
   */
  val today = new Date

  /** An order of a new Californian visitor for quantity of the unit at 5.00, tax 1.00 and shipping 2.50. */
  def sell(unit: Unit, quantity: Int): Order = {
    val o = Orders.order(Fixture.register(), Orders.item(unit, quantity))
    o.setTax(new CurrencyAmount(100, "USD")); o.setShippingPrice(new CurrencyAmount(250, "USD"))
    o.setId(Orders.service.createOrder(o))
    o
  }

  /**
   * Each key is read as an Integer, so a missing column or a non-integer value fails.
   */
  def ints(row: JMap[_, _], keys: String*) = keys.map(k => row.get(k).asInstanceOf[Integer].intValue)
  /** The sums of the keys over the rows. */
  def sums(rows: Seq[JMap[_, _]], keys: String*) = keys.map(k => rows.map(ints(_, k).head).sum)
  /**
   * Takes the first row whose key column equals value, and throws NoSuchElementException when no
   * row does.
   */
  def row(rows: Seq[JMap[_, _]], key: String, value: Any) = rows.find(_.get(key) == value).get

  @Test def salesAndOrderedUnitsOfAProduct() {
    val unit = Catalogue.product(10).getUnits.get(0)
    val p = unit.getProduct.getId
    sell(unit, 2); sell(unit, 3)
    // Two orders of 2 and 3 units at 500 pence give item_price 2500, item_count 5 and order_count
    // 2.
    val totals = Seq(2500, 5, 2)
    val keys = Seq("item_price", "item_count", "order_count")
    assertEquals(totals, ints(row(reports.findSalesReportsByDate(today, today), "product_id", p), keys: _*))
    assertEquals(totals, ints(reports.findLifetimeSalesReportByProduct(p).head, keys: _*))
    assertEquals(totals, ints(reports.findSalesReportByProductSinceDate(p, today).head, keys: _*))
    val year = reports.findYearlySalesReportByProduct(p).head
    // The yearly period is the four-digit year, and the monthly period below is year-month.
    assertEquals((String.format("%tY", today), totals), (year.get("period"), ints(year, keys: _*)))
    val month = reports.findMonthlySalesReportsByProductSinceDate(p, today).head
    assertEquals((String.format("%tY-%<tm", today), totals), (month.get("period"), ints(month, keys: _*)))
    // Counting from tomorrow, the product has no rows.
    assertTrue(reports.findSalesReportByProductSinceDate(p, new Date(today.getTime + 86400000L)).isEmpty)

    assertEquals(Seq(5, 2), ints(row(reports.findOrderedUnitsByDate(today, today), "unit_id", unit.getId), "item_count", "order_count"))
    assertEquals(5, reports.findLifetimeOrderCountByUnit(unit.getId))
    // No orders fall after a time a minute from now.
    assertEquals(0, reports.findOrderCountAfterDateByUnit(unit.getId, new Date(System.currentTimeMillis + 60000)))
  }

  @Test def shippingAndTaxInAllAndByPeriodRegionAndCountry() {
    val us = Fixture.addressQuery.findCountryByCode("US").getId
    val ca = Fixture.addressQuery.findRegionByNameAndCountry("California", us).getId
    val tx = Fixture.addressQuery.findRegionByNameAndCountry("Texas", us).getId
    // The first twelve calls cover today overall, in California or in the US. The last call asks
    // for Texas, which the new sale must leave unchanged.
    val calls = Seq[() => Seq[JMap[_, _]]](
      () => reports.findShippingAndTaxReportsByDate(today, today),
      () => reports.findShippingAndTaxReportsByDateAndRegion(today, today, ca),
      () => reports.findShippingAndTaxReportsByDateAndCountry(today, today, us),
      () => reports.findDailyShippingAndTaxReportsByDate(today, today),
      () => reports.findDailyShippingAndTaxReportsByDateAndRegion(today, today, ca),
      () => reports.findDailyShippingAndTaxReportsByDateAndCountry(today, today, us),
      () => reports.findMonthlyShippingAndTaxReportsByDate(today, today),
      () => reports.findMonthlyShippingAndTaxReportsByDateAndRegion(today, today, ca),
      () => reports.findMonthlyShippingAndTaxReportsByDateAndCountry(today, today, us),
      () => reports.findYearlyShippingAndTaxReports,
      () => reports.findYearlyShippingAndTaxReportsByRegion(ca),
      () => reports.findYearlyShippingAndTaxReportsByCountry(us),
      () => reports.findShippingAndTaxReportsByDateAndRegion(today, today, tx))
    // Sums tax, shipping and order_count over all rows of each call, so rows from earlier tests
    // cancel out in the difference.
    def totals = calls.map(c => sums(c(), "tax", "shipping", "order_count"))
    val before = totals
    sell(Catalogue.product(1).getUnits.get(0), 1)
    val added = totals.zip(before).map { case (a, b) => a.zip(b).map { case (x, y) => x - y } }
    // One sale with tax 100 and shipping 250 adds one order to each of the first twelve reports
    // and nothing to Texas.
    assertEquals(Seq.fill(12)(Seq(100, 250, 1)) :+ Seq(0, 0, 0), added)
    // %tF gives the ISO date. Only one day is in range, so there is a single daily row.
    assertEquals(Seq(String.format("%tF", today)), reports.findDailyShippingAndTaxReportsByDate(today, today).map(_.get("period")))
  }

  @Test def ordersByProductAndCategoryChosenByPlaceAndBrowser() {
    val unit = Catalogue.product(10).getUnits.get(0)
    val o = sell(unit, 4)
    val agent = Catalogue.unique("agent")
    // The attributes are set on the first order only, so filtering by them picks it and not the
    // second sale.
    for ((name, value) <- Seq("userAgent" -> agent, "operatingSystem" -> "Linux", "hostType" -> "home", "referrer" -> "search"))
      Orders.service.createOrderAttribute(o.getId, name, value)
    sell(unit, 1)
    val (countries, regions) = (Set("United States"), Set("California"))
    def chosen(agents: Set[String]) =
      reports.findProductOrderReportsByDate(today, today, countries, regions, agents, Set("Linux"), Set("home"), Set("search"))
    // Only the first order matches, with 4 units at 500: 2000 pence.
    assertEquals(Seq(2000, 4, 1), ints(row(chosen(Set(agent)), "product_id", unit.getProduct.getId), "item_price", "item_count", "order_count"))
    assertTrue(chosen(Set("none")).isEmpty)
    // Nulls leave those filters off, so both sales of the unit count: 5 units in 2 orders.
    val all = reports.findProductOrderReportsByDateAndCategory(today, today, Catalogue.category.getName, null, null, null, null, null, null)
    assertEquals(Seq(5, 2), ints(row(all, "product_id", unit.getProduct.getId), "item_count", "order_count"))
    // The new agent narrows the report to the first order, and the empty last set does not exclude
    // it. The result is one category row with 4 units in 1 order.
    val categories = reports.findCategoryOrderReportsByDate(today, today, null, null, Set(agent), null, null, Set[String]())
    assertEquals(Seq((Catalogue.category.getName, 4, 1)), categories.map(r => (r.get("name"), ints(r, "item_count").head, ints(r, "order_count").head)))
  }

  @Test def unitsFewOrdersAwayFromRunningOut() {
    val unit = Catalogue.product(3).getUnits.get(0)
    sell(unit, 2)
    // With orders_away 1 the unit appears when the argument is 1 and is left out when it is 0.
    assertEquals(Seq(3, 0, 3, 1), ints(row(reports.findInventoryReports(1), "unit_id", unit.getId), "purchasable", "reserved", "in_stock", "orders_away"))
    assertFalse(reports.findInventoryReports(0).exists(_.get("unit_id") == unit.getId))
  }

  @Test def capturesCreditsAndPaymentRequests() {
    val o = sell(Catalogue.product(1).getUnits.get(0), 1)
    def amounts = Seq(reports.findCaptureReportsByDate(today, today), reports.findCreditReportsByDate(today, today),
      reports.findPaymentReportsByDate(today, today), reports.findDailyCaptureReportsByDate(today, today),
      reports.findMonthlyCaptureReportsByDate(today, today), reports.findMonthlyCreditReportsByDate(today, today),
      reports.findMonthlyPaymentReportsByDate(today, today)).map(sums(_, "amount", "payment_count"))
    val before = amounts
    WebApp.inTransaction {
      // The payment chain is built by hand in one transaction. Each created id links the next
      // step: pending to payment, received to pending, refunded to received.
      val payment = new Payment
      payment.setOrderId(o.getId); payment.setMethod(Orders.query.findPaymentMethodByName("cc"))
      val pending = new PendingPayment
      pending.setPaymentId(Orders.update.createPayment(payment)); pending.setAmount(usd(750))
      val received = new ReceivedPayment
      received.setPaymentId(pending.getPaymentId); received.setPendingPaymentId(Orders.update.createPendingPayment(pending))
      received.setAmount(usd(750))
      val refunded = new RefundedPayment
      refunded.setReceivedPaymentId(Orders.update.createReceivedPayment(received)); refunded.setAmount(usd(200))
      Orders.update.createRefundedPayment(refunded)
    }
    val added = amounts.zip(before).map { case (a, b) => a.zip(b).map { case (x, y) => x - y } }
    // Capture and payment reports gain the 750 received, and credit reports gain the 200 refunded,
    // each with one payment.
    assertEquals(Seq(750, 200, 750, 750, 750, 200, 750).map(Seq(_, 1)), added)
    assertEquals(Seq(750, 1), ints(row(reports.findCaptureReportsByDate(today, today), "order_id", o.getId), "amount", "payment_count"))
  }

  @Test def receiptsByDateAndSoundscanSalesByUpcAndPostalCode() {
    val item = purchaseOrder(vendor(), 3, Catalogue.product(0).getUnits.get(0)).getItems.get(0)
    // receive returns the id of the receipt it created, which is used to find the report row.
    val id = receive(item, 100, 2)
    val receipt = reports.findPurchaseOrderReceiptsByDate(today, today).find(_.getId == id).get
    assertEquals((item.getPurchaseOrderId, item.getId, 2), (receipt.getPurchaseOrder.getId, receipt.getPurchaseOrderItem.getId, receipt.getReceivedCount))

    val p = Catalogue.product(5)
    p.setUpc(Catalogue.unique("UPC"))
    WebApp.inTransaction(Catalogue.update.updateProduct(p))
    Catalogue.service.createProductAttribute(p.getId, "registrationCard", "A")
    Catalogue.service.createProductAttribute(p.getId, "registrationYear", "2026")
    sell(p.getUnits.get(0), 2); sell(p.getUnits.get(0), 1)
    // Only rows with this product's new UPC are kept, so other tests' sales do not count.
    def sales(cards: String*) = reports.findSoundscanReport(today, today, cards, Arrays.asList(2026)).filter(_.get("upc") == p.getUpc)
    // Card A is in the list, so both sales count: 2 + 1 = 3 in one postal-code row. With only card
    // B, nothing matches.
    assertEquals(Seq(("90001", 3)), sales("A", "B").map(r => (r.get("postal_code"), ints(r, "item_count").head)))
    assertTrue(sales("B").isEmpty)
  }
}
