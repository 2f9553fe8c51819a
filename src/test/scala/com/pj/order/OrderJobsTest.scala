/*
 * Tests the order service and model beans imported from Orders on real rows: creating, reading,
 * updating and deactivating an order; order and order item attributes; packages; returns and
 * exchanges with their reasons; the lookup tables the order code reads; and the membership that an
 * order of a membership product creates. Orders are built with Orders.order and item, and visitors
 * with Fixture.register, so each test works on its own data. Direct writes through update run
 * inside WebApp.inTransaction, while service calls are made without one.
 */
package com.pj.order

import java.util.Arrays

import scala.collection.JavaConversions._

import org.junit.Assert._
import org.junit.Test

import com.pj.WebApp
import com.pj.bean._
import com.pj.model.impl.{PaymentMethodQueryImpl, ReturnReasonQueryImpl, ShippingTypeQueryImpl}
import com.pj.order.Orders._
import com.pj.product.Catalogue
import com.pj.visitor.Fixture

class OrderJobsTest {

  @Test def createsFindsUpdatesAndSoftDeletesAnOrderWithItsItems() {
    val v = Fixture.register()
    val unit = Catalogue.product(5).getUnits.get(0)
    val oi = item(unit, 2)
    // The item's digital attribute is saved with createOrder and read back with the order.
    oi.setAttributes(Arrays.asList(new AttributeValue(0, Catalogue.query.findAttributeByName("digital"), "Y")))
    val o = order(v, oi)
    val id = service.createOrder(o)

    val found = query.findOrderById(id)
    assertEquals(v.getEmail, found.getVisitor.getEmail)
    // The order read back carries source web, shipping type usps_priority and the visitor's
    // primary address, with no packages yet.
    assertEquals("web", found.getOrderSource.getName)
    assertEquals("usps_priority", found.getShippingType.getName)
    assertEquals(v.getPrimaryAddress.getId, found.getShippingAddress.getId)
    assertTrue(found.getPackages.isEmpty)
    val fi = found.getOrderItems.get(0)
    assertEquals((unit.getId, 2, new CurrencyAmount(500, "USD")), (fi.getUnit.getId, fi.getQuantity, fi.getPricePerUnit))
    // A new item starts with its inventory-updated flag unset.
    assertFalse(fi.getWorkflowStatus.isInventoryUpdated)
    assertEquals("Y", fi.attribute("digital").getValue)
    assertEquals(id, query.findOrderByExternalId(o.getExternalId).getId)
    assertEquals(Seq(id), query.findOrdersByVisitor(v.getId).map(_.getId))

    found.setShippingPluginId("shipping.test")
    fi.setQuantityShipped(1)
    fi.getWorkflowStatus.setEmailSent(true)
    // updateOrder saves changes to the order and to its nested items, including their workflow
    // status.
    service.updateOrder(found)
    val updated = query.findOrderById(id)
    assertEquals("shipping.test", updated.getShippingPluginId)
    assertEquals(1, updated.getOrderItems.get(0).getQuantityShipped)
    assertTrue(updated.getOrderItems.get(0).getWorkflowStatus.isEmailSent)
    // Each save leaves a revision: the first with no plugin id, the next with shipping.test.
    assertEquals(Seq(null, "shipping.test"), query.findOrderRevisionsById(id).map(_.getObject.getShippingPluginId))

    service.deleteOrder(id, false)
    // After deleteOrder(id, false) the order can still be found, but it is inactive.
    assertFalse(query.findOrderById(id).isActive)
    val inv = Catalogue.service.findInventoryByUnit(unit.getId)
    assertEquals((7, 7), (inv.getReservable, inv.getPurchasable))
  }

  @Test def createsAndDeletesOrderAttributesAndCreatesOrUpdatesItemAttributes() {
    val o = saved()
    val name = Fixture.attribute("order_note").getName
    service.createOrderAttribute(o.getId, name, "gift")
    // Order attributes are not unique by name: a second create adds a second value.
    service.createOrderAttribute(o.getId, name, "wrap")
    assertEquals(Seq("gift", "wrap"), query.findOrderById(o.getId).attributes(name).map(_.getValue))

    val oiid = o.getOrderItems.get(0).getId
    service.createOrUpdateOrderItemAttribute(oiid, "digital", "N")
    // Item attributes are created or replaced: the second call changes N to Y and leaves a single
    // row.
    service.createOrUpdateOrderItemAttribute(oiid, "digital", "Y")
    assertEquals(Seq("Y"), query.findOrderItemAttributesByOrderItemAndAttributeName(oiid, "digital").map(_.getValue))

    // Deleting by name returns the number of rows removed, 2 here.
    assertEquals(2, service.deleteOrderAttributesByOrderAndName(o.getId, name))
    assertFalse(query.findOrderById(o.getId).hasAttribute(name))
  }

  @Test def createsAPackageAndAddsAndRemovesItsOrderItems() {
    val units = Catalogue.product(5, 5).getUnits
    val o = query.findOrderById(service.createOrder(order(Fixture.register(), item(units.get(0), 1), item(units.get(1), 1))))
    val items = o.getOrderItems.map(_.getId).toSeq
    val pack = new Package
    // The package starts active and holds both of the order's items.
    pack.setOrder(o); pack.setShippingType(o.getShippingType); pack.setActive(true); pack.setOrderItems(o.getOrderItems)
    val pid = service.createPackage(pack)
    assertEquals(items, query.findPackageById(pid).getOrderItems.map(_.getId).toSeq)

    WebApp.inTransaction {
      // Removing item 0 leaves only item 1 in the package, which is then marked shipped.
      update.removeOrderItemFromPackage(items(0), pid)
      val found = update.findPackageByIdForUpdate(pid)
      found.setShipped(true); found.setDeliveryConfirmationNumber("DC-1")
      update.updatePackage(found)
    }
    val reread = query.findOrderById(o.getId)
    assertNull(reread.packageByOrderItem(items(0)))
    assertEquals("DC-1", reread.packageByOrderItem(items(1)).getDeliveryConfirmationNumber)
    // Two revisions: unshipped as created, then shipped.
    assertEquals(Seq(false, true), query.findPackageRevisionsById(pid).map(_.getObject.isShipped))
    assertEquals(Seq(pid), query.findPackageIdsByOrder(o.getId).toSeq)

    WebApp.inTransaction {
      // One item link remains after the removal, so one link row goes before the package itself.
      assertEquals(1, update.deleteOrderItemPackagesByPackage(pid))
      assertEquals(1, update.deletePackage(pid))
    }
    assertTrue(query.findPackagesByOrder(o.getId).isEmpty)
  }

  @Test def createsUpdatesAndDeletesReturnsAndExchangesWithTheirReasons() {
    val o = saved()
    val exchangeOrder = saved()
    val oiid = o.getOrderItems.get(0).getId
    val reasons = WebApp.bean[ReturnReasonQueryImpl]("returnReasonQuery")
    // The reason is picked by its description from the existing list.
    val damaged = reasons.findAll.find(_.getDescription == "Damaged").get
    val r = new OrderItemReturn
    r.setOrderItemId(oiid); r.setQuantity(1); r.setReason(damaged)
    val x = new OrderItemExchange
    x.setOrderItemId(oiid); x.setQuantity(1); x.setReason(damaged); x.setExchangeOrderId(exchangeOrder.getId)
    WebApp.inTransaction {
      r.setId(update.createOrderItemReturn(r))
      x.setId(update.createOrderItemExchange(x))
    }
    val oi = query.findOrderItemById(oiid)
    // The one return and the one exchange each count a quantity of 1.
    assertEquals((1, 1, "Damaged"), (oi.returnedQuantity, oi.exchangedQuantity, oi.getReturns.get(0).getReason.getDescription))
    // The exchange order lists the exchange as its parent exchange.
    assertEquals(Seq(x.getId), query.findOrderById(exchangeOrder.getId).getParentExchanges.map(_.getId))

    val late = new OrderItemReturnReason
    late.setDescription("Late")
    WebApp.inTransaction {
      late.setId(update.createOrderItemReturnReason(late))
      late.setDescription("Too late")
      // The description is changed before r is pointed at the reason, so r reads "Too late".
      update.updateOrderItemReturnReason(late)
      r.setRestocked(true); r.setReason(late)
      update.updateOrderItemReturn(r)
      x.setQuantity(2)
      update.updateOrderItemExchange(x)
    }
    assertEquals("Too late", reasons.findById(late.getId).getDescription)
    val rr = query.findOrderItemReturnById(r.getId)
    assertEquals((true, "Too late"), (rr.getRestocked, rr.getReason.getDescription))
    assertEquals(2, query.findOrderItemExchangeById(x.getId).getQuantity)

    WebApp.inTransaction {
      assertEquals(1, update.deleteOrderItemReturn(r.getId))
      assertEquals(1, update.deleteOrderItemExchange(x.getId))
    }
    val after = query.findOrderItemById(oiid)
    // With both records deleted, the item reports neither returns nor exchanges.
    assertFalse(after.hasReturns || after.hasExchanges)
  }

  @Test def findsTheLookupsTheOrderCodeReads() {
    val types = WebApp.bean[ShippingTypeQueryImpl]("shippingTypeQuery")
    val usps = query.findShippingTypeByName("usps_priority")
    assertEquals("usps_priority", types.findById(usps.getId).getName)
    assertEquals(Seq("usps_priority", "astro_mail"), types.findAll.map(_.getName))
    val us = Fixture.addressQuery.findCountryByCode("US").getId
    val ca = Fixture.addressQuery.findCountryByCode("CA").getId
    // US maps only to usps_priority, and CA's default is astro_mail.
    assertEquals(Seq("usps_priority"), query.findShippingTypesByCountry(us).map(_.getName).toSeq)
    assertEquals("astro_mail", query.findDefaultShippingTypeByCountry(ca).getName)

    val methods = WebApp.bean[PaymentMethodQueryImpl]("paymentMethodQuery")
    val cc = query.findPaymentMethodByName("cc")
    assertEquals(cc, methods.findById(cc.getId))
    assertTrue(methods.findAll.map(_.getName).containsAll(Seq("cc", "cash", "check")))
    assertEquals("received", query.findPaymentStatusById(query.findPaymentStatusByName("received").getId).getName)
    assertEquals("manual", query.findPaymentProcessorById(query.findPaymentProcessorByName("manual").getId).getName)
    assertEquals("USD", query.findCurrencyById(query.findCurrencyByCode("USD").getId).getCode)
    assertEquals("web", query.findOrderSourceById(query.findOrderSourceByName("web").getId).getName)
    assertTrue(Seq(query.findAllOrderSources, query.findAllPaymentStatuses, query.findAllPaymentProcessors,
      query.findAllCurrencies, query.findAllShippingTypes).forall(!_.isEmpty))
    // Unknown names and codes throw ObjectNotFoundException instead of returning null.
    for (f <- Seq(() => query.findPaymentMethodByName("barter"), () => query.findOrderSourceByName("pigeon"),
                  () => query.findCurrencyByCode("XXX")))
      try { f(); fail() } catch { case e: com.pj.model.ObjectNotFoundException => }
  }

  @Test def creatingAnOrderOfAMembershipProductAddsItsQuantityInYearsToTheVisitorsMembership() {
    val v = Fixture.register()
    val p = Catalogue.product(5)
    // Marking the product as a membership product makes createOrder add a membership.
    Catalogue.service.createProductAttribute(p.getId, "is_membership", "Y")
    service.createOrder(order(v, item(p.getUnits.get(0), 2)))
    val ms = Fixture.visitorQuery.findMembershipsByVisitor(v.getId)
    assertEquals(1, ms.size)
    // A quantity of 2 means the membership ends two years after it starts.
    assertEquals(Fixture.yearsLater(ms.get(0).getStartDate, 2), ms.get(0).getEndDate)

    service.createOrder(order(v, item(Catalogue.product(5).getUnits.get(0), 1)))
    // A second order does not add a second membership row.
    assertEquals(1, Fixture.visitorQuery.findMembershipsByVisitor(v.getId).size)
  }
}
