package com.pj.order

import java.util.Arrays

import scala.collection.JavaConversions._

import org.junit.Assert._
import org.junit.Test

import com.pj.bean._
import com.pj.order.Orders._
import com.pj.product.Catalogue
import com.pj.visitor.Fixture

class OrderJobsTest {

  @Test def createsFindsUpdatesAndSoftDeletesAnOrderWithItsItems() {
    val v = Fixture.register()
    val unit = Catalogue.product(5).getUnits.get(0)
    val oi = item(unit, 2)
    oi.setAttributes(Arrays.asList(new AttributeValue(0, Catalogue.query.findAttributeByName("digital"), "Y")))
    val o = order(v, oi)
    val id = service.createOrder(o)

    val found = query.findOrderById(id)
    assertEquals(v.getEmail, found.getVisitor.getEmail)
    assertEquals("web", found.getOrderSource.getName)
    assertEquals("usps_priority", found.getShippingType.getName)
    assertEquals(v.getPrimaryAddress.getId, found.getShippingAddress.getId)
    assertTrue(found.getPackages.isEmpty)
    val fi = found.getOrderItems.get(0)
    assertEquals((unit.getId, 2, new CurrencyAmount(500, "USD")), (fi.getUnit.getId, fi.getQuantity, fi.getPricePerUnit))
    assertFalse(fi.getWorkflowStatus.isInventoryUpdated)
    assertEquals("Y", fi.attribute("digital").getValue)
    assertEquals(id, query.findOrderByExternalId(o.getExternalId).getId)
    assertEquals(Seq(id), query.findOrdersByVisitor(v.getId).map(_.getId))

    found.setShippingPluginId("shipping.test")
    fi.setQuantityShipped(1)
    fi.getWorkflowStatus.setEmailSent(true)
    service.updateOrder(found)
    val updated = query.findOrderById(id)
    assertEquals("shipping.test", updated.getShippingPluginId)
    assertEquals(1, updated.getOrderItems.get(0).getQuantityShipped)
    assertTrue(updated.getOrderItems.get(0).getWorkflowStatus.isEmailSent)
    assertEquals(Seq(null, "shipping.test"), query.findOrderRevisionsById(id).map(_.getObject.getShippingPluginId))

    service.deleteOrder(id, false)
    assertFalse(query.findOrderById(id).isActive)
    val inv = Catalogue.service.findInventoryByUnit(unit.getId)
    assertEquals((7, 7), (inv.getReservable, inv.getPurchasable))
  }
}
