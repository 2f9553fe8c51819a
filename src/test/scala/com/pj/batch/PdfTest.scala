/*
 * Writes each PDF that the PDF creator offers for a new batch of two orders, Bea's for 2 tea units
 * in Shelbyville and Cyd's for 1 in Ogdenville, and for a purchase order. Each PDF is read back as
 * text to check names, addresses, items and totals.
 */
package com.pj.batch

import scala.collection.JavaConversions._

import org.junit.Assert._
import org.junit.Test

import com.pj.batch.Batches._
import com.pj.order.Orders
import com.pj.po.Purchasing
import com.pj.product.Catalogue

/** Each PDF written from a batch's orders, their packages and a purchase order in the database, read back as text. */
class PdfTest {
  val tea = Catalogue.product(9, 9)
  val (bea, cyd) = (customer("Bea", "Shelbyville"), customer("Cyd", "Ogdenville"))
  val orders = {
    val b = batchOf(order(bea, (tea.getUnits.get(0), 2)), order(cyd, (tea.getUnits.get(1), 1)))
    Orders.query.findOrdersByBatch(b)
  }

  /** Each string is in the text, or in its lines run together (a long SKU wraps in its cell). */
  def assertHas(t: String, ss: String*) =
    // Without the joined form, a value that wraps across lines would fail the check even though it
    // is printed.
    for (s <- ss) assertTrue(s + " in:\n" + t, t.contains(s) || t.replace("\n", "").contains(s.replace("\n", "")))
  def shipsToBoth(t: String) =
    assertHas(t, "Bea Lee", "Cyd Lee", "1 Main St", "Shelbyville, CA 90001", "Ogdenville, CA 90001", "United States")

  @Test def thirtyUpLabelsAddressEachUnprintedPackage() {
    shipsToBoth(written((doc, w) => pdf.write30UpLabels(doc, orders, false)))

    val printed = orders.get(0).getPackages.get(0)
    printed.setLabelPrinted(true)
    // Saving the label-printed flag on Bea's package makes the next run skip her.
    Orders.update.updatePackage(printed)
    // The orders are reread so the saved flag is seen.
    val again = written((doc, w) => pdf.write30UpLabels(doc, orders.map(reread), false))
    assertFalse(again.contains("Bea Lee"))
    assertHas(again, "Cyd Lee")
    // With true as the last argument, packages already printed are labelled again.
    assertHas(written((doc, w) => pdf.write30UpLabels(doc, orders.map(reread), true)), "Bea Lee")
  }

  @Test def dhlLabelsCarryTheReturnAndShipToAddresses() {
    // The variant that writes to a stream and the one that writes to a document are checked with
    // the same assertions.
    for (t <- Seq(streamed(pdf.writeDhlLabels(orders, _, false)), written(pdf.writeDhlLabels(_, _, orders, false)))) {
      shipsToBoth(t)
      assertHas(t, "The Shop", "100 Sample Ave.", "Springfield, ST 00000")
    }
  }

  @Test def dhlCustomsLabelsDeclareEachPackagesItems() {
    // For the declared values, 1000 / 200 gives 5 and 500 / 200 shows as 2.
    for (t <- Seq(streamed(pdf.writeDhlCustomsLabels(orders, _, false)),
                  written(pdf.writeDhlCustomsLabels(_, _, orders, false)))) {
      shipsToBoth(t)
      // 2 and 1 units of 1.5 lb; each value is the item total in cents / 200.
      assertHas(t, "The Shop", "CUSTOMS DECLARATION", "2 - Tea\n1.4\n5\n", "1 - Tea\n0.7\n2\n")
    }
  }

  @Test def theCustomsFormListsTheOrdersItemsAndAddresses() {
    val t = written(pdf.writeCustomsForm(_, _, orders.get(0)))
    assertHas(t, "2 - Tea", "The Shop", "100 Sample Ave.", "United States", "Bea Lee", "Shelbyville, CA 90001")
    assertFalse(t.contains("Cyd"))
  }

  @Test def thePackInvoiceShowsTheVisitorAddressesAndItems() {
    val o = orders.get(0)
    val pack = o.getPackages.get(0)
    pack.setOrder(o) // the package map gives the order's id only
    val t = written((doc, w) => pdf.writePackInvoice(doc, pack))
    // The item row reads a price of $5.00, a quantity of 2 and a line total of $10.00.
    assertHas(t, "PACK INVOICE", "Bea Lee", bea.getEmail, o.getExternalId, "Shelbyville, CA 90001", tea.getSku,
      "Tea\n$5.00\n2\n0\n$10.00", "Grand Total\n$10.00", "The Shop Returns", "P.O. Box 00000")
  }

  @Test def aPackInvoiceShowsItemsLessTheirCouponDiscounts() {
    import com.pj.coupon.Coupons
    val oi = orders.get(0).getOrderItems.get(0)
    Coupons.model.createOrderItemDiscount(oi.getId, Coupons.coupon(Coupons.percentOff -> "10").getId, 100)
    // The orders were read before the discount existed, so this one is reread for the invoice.
    val o = reread(orders.get(0))
    val pack = o.getPackages.get(0)
    pack.setOrder(o)
    // 10% off $5.00 gives $4.50 a unit, and $9.00 for two.
    assertHas(written((doc, w) => pdf.writePackInvoice(doc, pack)), "Tea\n$4.50\n2\n0\n$9.00", "Grand Total\n$9.00")
  }

  @Test def thePurchaseOrderListsTheVendorAndItems() {
    val v = Purchasing.vendor()
    val po = Purchasing.purchaseOrder(v, 4, tea.getUnits.get(0))
    // A cost of $2.50 for the 4 units shows as a $10.00 line.
    Purchasing.update.createPurchaseOrderItemCost(new com.pj.bean.PurchaseOrderItem.Cost(po.getItems.get(0).getId, Purchasing.usd(250)))
    val t = written(pdf.writePurchaseOrder(_, _, Purchasing.query.findPurchaseOrderById(po.getId)))
    assertHas(t, "PURCHASE ORDER", "PO ID: " + po.getId, "Vendor: " + v.getName, "The Shop", "100 Sample Ave.",
      "4\n" + tea.getSku + "\nTea\n$2.50\n$10.00", "Balance Due\n$13.50", "Net 30", "Freight")
  }
}
