package com.pj.po

import java.util.{Arrays, Date}

import com.pj.WebApp
import com.pj.bean._
import com.pj.product.Catalogue.unique
import com.pj.service.PurchaseOrderService

/** Makes the tests' own vendors and purchase orders, and receives their items at a cost. */
object Purchasing {
  def service = WebApp.bean[PurchaseOrderService]("purchaseOrderService")
  def query = service.getPurchaseOrderQuery
  def update = service.getPurchaseOrderUpdate

  def usd(pence: Int) = Money.fromPence(pence, "USD")

  def vendor(): Vendor = {
    val v = new Vendor(unique("Vendor"), "Teas from the hills", true)
    v.setId(service.createVendor(v, false))
    v
  }

  /** An active purchase order from v for quantity of each unit, with tax 1.00 and shipping 2.50. */
  def purchaseOrder(v: Vendor, quantity: Int, units: Unit*): PurchaseOrder = {
    val items = units.map(u => new PurchaseOrderItem(0, u, quantity, null, null, true))
    val po = new PurchaseOrder(unique("PO"), v, usd(100), usd(250), new Date, new Date, true, "Ann", "Net 30",
      "TX-1", Arrays.asList(items: _*), "Freight", true)
    po.setId(service.createPurchaseOrder(po, false))
    po
  }

  /** Costs the item at pence a unit and records a receipt of received units. */
  def receive(item: PurchaseOrderItem, pence: Int, received: Int) = {
    update.createPurchaseOrderItemCost(new PurchaseOrderItem.Cost(item.getId, usd(pence)))
    update.createPurchaseOrderReceipt(item.createReceipt(received, 0))
  }
}
