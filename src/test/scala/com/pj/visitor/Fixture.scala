package com.pj.visitor

import java.util.concurrent.atomic.AtomicInteger

import com.pj.WebApp
import com.pj.bean.{Address, Attribute, Visitor}
import com.pj.model.{AddressQuery, AddressUpdate, VisitorQuery, VisitorUpdate}
import com.pj.service.{AddressService, VisitorService}

/** The beans the visitor tests reach, and input made fresh for each test. */
object Fixture {
  def visitorService = WebApp.bean[VisitorService]("visitorService")
  def addressService = WebApp.bean[AddressService]("addressService")
  def visitorQuery = WebApp.bean[VisitorQuery]("visitorQuery")
  def visitorUpdate = WebApp.bean[VisitorUpdate]("visitorUpdate")
  def addressQuery = WebApp.bean[AddressQuery]("addressQuery")
  def addressUpdate = WebApp.bean[AddressUpdate]("addressUpdate")

  private val counter = new AtomicInteger
  /** A name no earlier run has used. */
  def unique(prefix: String) = prefix + "-" + System.currentTimeMillis + "-" + counter.incrementAndGet

  def address(city: String): Address = {
    val a = new Address
    a.setFirstName("Ann"); a.setLastName("Lee"); a.setAddressLine1("1 Main St"); a.setCity(city)
    a.setPostalCode("90001"); a.setActive(true); a.setDiscrete(true)
    a.setCountry(addressQuery.findCountryByCode("US"))
    a.setRegion(addressQuery.findRegionByNameAndCountry("California", a.getCountry.getId))
    a
  }

  def visitor(email: String): Visitor = {
    val v = new Visitor
    v.setEmail(email); v.setPassword("secret"); v.setFirstName("Ann"); v.setLastName("Lee"); v.setActive(true)
    v.setPrimaryAddress(address("Springfield"))
    v
  }

  /** A registered visitor, as read back. */
  def register(): Visitor =
    visitorService.findVisitorById(visitorService.createVisitor(visitor(unique("v") + "@example.com"), false))

  /** A second address of the visitor. */
  def addAddress(visitorId: Int): Int = {
    val a = address("Shelbyville")
    a.setVisitorId(visitorId)
    addressUpdate.createAddress(a)
  }

  def yearsLater(d: java.util.Date, years: Int) = {
    val c = java.util.Calendar.getInstance
    c.setTime(d); c.add(java.util.Calendar.YEAR, years); c.getTime
  }

  /** A string attribute for visitors, made on first use. */
  def attribute(name: String): Attribute = {
    if (!visitorQuery.doesAttributeExist(name)) {
      val a = new Attribute
      a.setName(name); a.setType(visitorQuery.findAttributeTypeByName("string"))
      visitorUpdate.createAttribute(a)
    }
    visitorQuery.findAttributeByName(name)
  }
}

/** Orders made for the visitor jobs that move them; the orders' own statements come with their issue. */
object Orders {
  def orderQuery = WebApp.bean[com.pj.model.OrderQuery]("orderQuery")

  /** A bare order of the visitor, shipped and billed to the primary address; returns its id. */
  def create(v: Visitor): Int = {
    val jdbc = new org.springframework.jdbc.core.JdbcTemplate(WebApp.bean[javax.sql.DataSource]("dataSource"))
    val a = v.getPrimaryAddress.getId
    jdbc.update("INSERT INTO orders (visitor_id, shipping_address_id, billing_address_id, currency) VALUES (?, ?, ?, 'USD')",
      Int.box(v.getId), Int.box(a), Int.box(a))
    jdbc.queryForInt("SELECT MAX(id) FROM orders WHERE visitor_id = ?", Int.box(v.getId))
  }
}
