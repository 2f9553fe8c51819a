package com.pj.order

import java.util.Arrays

import com.pj.WebApp
import com.pj.bean._
import com.pj.model.{OrderQuery, OrderUpdate}
import com.pj.service.OrderService
import org.springframework.jdbc.core.JdbcTemplate

/** The beans the order tests reach, and orders made for each test. */
object Orders {
  def service = WebApp.bean[OrderService]("orderService")
  def query = WebApp.bean[OrderQuery]("orderQuery")
  def update = WebApp.bean[OrderUpdate]("orderUpdate")
  def jdbc = new JdbcTemplate(WebApp.bean[javax.sql.DataSource]("dataSource"))

  def item(unit: Unit, quantity: Int): OrderItem = {
    val oi = new OrderItem
    oi.setUnit(unit); oi.setQuantity(quantity); oi.setPricePerUnit(unit.getPrice)
    oi
  }

  /** An unsaved web order of the visitor, shipped usps_priority to the primary address. */
  def order(v: Visitor, items: OrderItem*): Order = {
    val o = new Order
    o.setVisitor(v)
    o.setShippingAddress(v.getPrimaryAddress); o.setBillingAddress(v.getPrimaryAddress)
    o.setOrderSource(query.findOrderSourceByName("web"))
    o.setShippingType(query.findShippingTypeByName("usps_priority"))
    o.setTax(new CurrencyAmount(0, "USD")); o.setShippingPrice(new CurrencyAmount(0, "USD"))
    o.setCurrency("USD"); o.setActive(true)
    o.setOrderItems(Arrays.asList(items: _*))
    o
  }

  /** A saved order of a new visitor, holding one item of quantity 2 of a new product; read back. */
  def saved(): Order = {
    val p = com.pj.product.Catalogue.product(5)
    query.findOrderById(service.createOrder(order(com.pj.visitor.Fixture.register(), item(p.getUnits.get(0), 2))))
  }
}
