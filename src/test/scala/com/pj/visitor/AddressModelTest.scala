/*
 * Checks the address query and update beans and the countries and regions they read. A registered
 * visitor gets a second address, which is changed to a free-text region and then deactivated by
 * deleteAddress. It still reads back afterwards but drops out of the active listings and counts.
 * The country and region test uses the US and its regions, comparing the address bean's results
 * with those of the CountryQuery and RegionQuery beans.
 */
package com.pj.visitor

import scala.collection.JavaConversions._

import org.junit.Assert._
import org.junit.Test

import com.elneren.model.{CountryQuery, NotFoundException, RegionQuery}
import com.pj.WebApp
import com.pj.model.ObjectNotFoundException
import Fixture._

/** AddressQueryImpl and AddressUpdateImpl, with the countries and regions they read. */
class AddressModelTest {

  @Test def addresses() {
    val v = register()
    val second = addAddress(v.getId)
    val a = addressQuery.findAddressById(second)
    // With the region cleared, the free-text region name is stored instead.
    a.setRegion(null); a.setRegionName("Somewhere"); a.setAddressLine2("Flat 2")
    addressUpdate.updateAddress(a)
    val read = addressQuery.findAddressById(second)
    assertEquals((null, "Somewhere", "Flat 2"), (read.getRegion, read.getRegionName, read.getAddressLine2))
    addressUpdate.deleteAddress(second)
    // deleteAddress only deactivates, so the row still reads back.
    assertFalse(addressQuery.findAddressById(second).isActive)
    // Both addresses count, but only the primary is active.
    assertEquals((2, 1), (addressQuery.findAddressCountByVisitor(v.getId), addressQuery.findActiveAddressCountByVisitor(v.getId)))
    // Offset 1 skips the primary and leaves the second address.
    assertEquals(Seq(second), addressQuery.findAddressesByVisitor(v.getId, 1, 5).map(_.getId))
    assertEquals(Seq(v.getPrimaryAddress.getId), addressQuery.findActiveAddressesByVisitor(v.getId, 0, 5).map(_.getId))
    assertEquals(v.getPrimaryAddress.getId, addressQuery.findPrimaryAddressByVisitor(v.getId).getId)
    try { addressQuery.findAddressById(-1); fail() } catch { case e: ObjectNotFoundException => }
  }

  @Test def countriesAndRegions() {
    val us = addressQuery.findCountryByCode("US")
    assertEquals(us, addressQuery.findCountryById(us.getId))
    assertTrue(addressQuery.findAllCountries.contains(us))
    val regions = addressQuery.findRegionsByCountry(us.getId)
    // The US regions come back in this order: California, New York, Texas.
    assertEquals(Seq("California", "New York", "Texas"), regions.map(_.getName))
    assertEquals(regions.head, addressQuery.findRegionById(regions.head.getId))
    assertTrue(addressQuery.findAllRegions.containsAll(regions))
    // California is looked up under CA's country id, so no region matches and the result is null.
    assertNull(addressQuery.findRegionByNameAndCountry("California", addressQuery.findCountryByCode("CA").getId))

    val countryQuery = WebApp.bean[CountryQuery]("countryQuery")
    val regionQuery = WebApp.bean[RegionQuery]("regionQuery")
    assertEquals(us, countryQuery.findById(us.getId))
    assertEquals(countryQuery.findCount, countryQuery.findAll.size)
    assertEquals(regions.head, regionQuery.findById(regions.head.getId))
    assertEquals(regionQuery.findCount, regionQuery.findAll.size)
    // RegionQuery reports a missing id with NotFoundException, while addressQuery throws
    // ObjectNotFoundException.
    try { regionQuery.findById(-1); fail() } catch { case e: NotFoundException => }
  }
}
