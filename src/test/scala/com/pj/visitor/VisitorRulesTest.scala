/*
 * Checks the service-level rules that visitor jobs depend on, calling visitorService directly
 * rather than the query and update objects, and passing false as the final flag. Two helpers build
 * the data: monthsFromToday gives local midnight shifted by whole months, and membership creates
 * an active membership through the service. The tests cover the string form of a visitor,
 * membership end days, rollback on failure, primary-address checks, renewal numbering, merge and
 * unmerge, and attributes that hold several values.
 */
package com.pj.visitor

import java.util.{Calendar, Date}

import scala.collection.JavaConversions._

import org.junit.Assert._
import org.junit.Test

import com.elneren.service.AttributeService
import com.pj.WebApp
import com.pj.bean.{Membership, Visitor}
import Fixture._

/** The rules and error paths the visitor jobs rest on. */
class VisitorRulesTest {

  def membership(visitorId: Int, number: Int, start: Date, end: Date) = {
    val m = new Membership
    m.setVisitorId(visitorId); m.setMemberNumber(number); m.setStartDate(start); m.setEndDate(end); m.setActive(true)
    visitorService.createMembership(m, false)
  }

  /**
   * Time of day is cleared before shifting, so dates compare at midnight. Calendar clamps the day
   * of the month, so the 31st of March shifted by -1 becomes the last day of February.
   */
  def monthsFromToday(months: Int) = {
    val c = Calendar.getInstance
    c.set(Calendar.HOUR_OF_DAY, 0); c.set(Calendar.MINUTE, 0); c.set(Calendar.SECOND, 0); c.set(Calendar.MILLISECOND, 0)
    c.add(Calendar.MONTH, months)
    c.getTime
  }

  @Test def aVisitorsStringFormHidesItsPasswordAndAuthToken() {
    val v = visitor(unique("shown") + "@example.com")
    v.setPassword("pw-in-clear"); v.setAuthToken("token-in-clear")
    assertTrue(v.toString.contains(v.getEmail))
    assertFalse(v.toString.contains("in-clear"))
  }

  @Test def aMembershipCoversTheWholeOfItsLastDay() {
    val v = register()
    val lastDay = monthsFromToday(1)
    membership(v.getId, 7000003, monthsFromToday(-11), lastDay)
    // 12 * 3600 * 1000 is 43,200,000 ms, which fits in an Int. Because the end date is stored at
    // midnight, noon on that day is only covered if the end day counts in full.
    val noon = new Date(lastDay.getTime + 12 * 3600 * 1000)
    val summary = visitorService.findMembershipSummaryByVisitor(v.getId)
    assertTrue(summary.isMember(noon))
    assertEquals(Integer.valueOf(7000003), summary.memberNumber(noon))
  }

  @Test def aServiceCallThatFailsLeavesNoRows() {
    val email = unique("half") + "@example.com"
    val v = visitor(email)
    v.setPrimaryAddress(null)
    // The null primary address makes createVisitor throw a NullPointerException partway through
    // the call.
    try { visitorService.createVisitor(v, false); fail() } catch { case e: NullPointerException => }
    // No visitor with the email may remain afterwards, so the partial insert must have been rolled
    // back.
    assertTrue(visitorService.findVisitorsByEmail(email).isEmpty)
  }

  @Test def thePrimaryAddressMustBeActive() {
    val v = register()
    val second = addAddress(v.getId)
    addressService.deleteAddress(second)
    try { visitorService.setVisitorPrimaryAddress(v.getId, second, false); fail() }
    catch { case e: RuntimeException => assertEquals("Primary address must be active: " + second, e.getMessage) }
    // The failed call must leave the original primary address in place.
    assertEquals(v.getPrimaryAddress.getId, visitorService.findVisitorById(v.getId).getPrimaryAddress.getId)
  }

  @Test def renewalKeepsTheNumberWithinThreeMonthsOfTheEndAndTakesANewOneAfter() {
    val v = register()
    val lapsed = monthsFromToday(-2)
    membership(v.getId, 7000001, monthsFromToday(-14), lapsed)
    // The old term ended two months ago, which is inside the three-month window, so the renewal
    // starts at the old end date and keeps number 7000001.
    val renewed = visitorQuery.findMembershipById(visitorService.addMembership(v.getId, 1, false))
    assertEquals((lapsed, 7000001), (renewed.getStartDate, renewed.getMemberNumber))

    val w = register()
    membership(w.getId, 7000002, monthsFromToday(-16), monthsFromToday(-4))
    val fresh = visitorQuery.findMembershipById(visitorService.addMembership(w.getId, 1, false))
    assertTrue(fresh.getMemberNumber != 7000002)
    // This term ended four months ago, outside the window, so the renewal gets a new number and
    // starts within 60,000 ms of now.
    assertTrue(Math.abs(fresh.getStartDate.getTime - System.currentTimeMillis) < 60000)
  }

  @Test def mergingJoinsOverlappingMembershipsAndUnmergingMovesOnlyTheSourcesOrders() {
    val source = register()
    val dest = register()
    membership(source.getId, 8000001, monthsFromToday(-6), monthsFromToday(6))
    membership(dest.getId, 8000002, monthsFromToday(-3), monthsFromToday(9))
    val sourceOrder = Orders.create(source)
    val destOrder = Orders.create(dest)

    // The source runs from -6 to +6 months and the destination from -3 to +9 months, so the two
    // terms overlap when merged.
    val mergeId = visitorService.mergeVisitors(source.getId, dest.getId, false)
    val ms = visitorQuery.findMembershipsByVisitor(dest.getId)
    // the later term now follows the earlier one, and both carry the smaller number
    assertEquals(ms(0).getEndDate, ms(1).getStartDate)
    assertEquals(Seq(8000001, 8000001), ms.map(_.getMemberNumber))

    visitorService.unmergeVisitors(mergeId)
    // Unmerging returns the source's order to the source and leaves the destination's order where
    // it was.
    assertEquals(Seq(sourceOrder), Orders.orderQuery.findOrdersByVisitor(source.getId).map(_.getId))
    assertEquals(Seq(destOrder), Orders.orderQuery.findOrdersByVisitor(dest.getId).map(_.getId))
  }

  @Test def attributesWithSeveralValues() {
    val v = register()
    val name = attribute("test_size").getName
    // Deleting when no values exist returns 0, not an error.
    assertEquals(0, visitorService.deleteVisitorAttributesByUserAndName(v.getId, name))
    visitorService.createVisitorAttribute(v.getId, name, "S")
    visitorService.createVisitorAttribute(v.getId, name, "M")
    // the service overwrites every value; the attribute service refuses to choose one
    visitorService.createOrUpdateVisitorAttribute(v.getId, name, "L")
    assertEquals(Seq("L", "L"), visitorService.findVisitorById(v.getId).attributes(name).map(_.getValue))
    // The generic attribute service is looked up by its bean name and used directly, bypassing
    // visitorService.
    val attributes = WebApp.bean[AttributeService[Visitor]]("visitorAttributeService")
    try { attributes.createOrUpdateAttributeValue(v.getId, name, "XL"); fail() } catch { case e: RuntimeException => }
  }
}
