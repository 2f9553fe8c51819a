/*
 * Runs each visitor service job through the application context, using the Fixture helpers. The
 * jobs register, update, deactivate and reactivate visitors, and handle their addresses, notes,
 * attributes, memberships, merges and email groups. Each result is read back through
 * visitorService or the query beans. The rules checked are these: a primary address can't be
 * deactivated or taken from another visitor, and a renewal membership starts where the previous
 * one ends. A merge moves orders, notes, addresses and memberships to the destination and can be
 * undone. The mailer's named templates all exist.
 */
package com.pj.visitor

import scala.collection.JavaConversions._

import org.junit.Assert._
import org.junit.Test

import com.elneren.service.AttributeService
import com.pj.WebApp
import com.pj.bean.{Note, Visitor, VisitorEmail, VisitorEmailGroup}
import com.pj.model.{DataModelException, ObjectNotFoundException}
import com.pj.service.CannotDeletePrimaryAddressException
import Fixture._
import Orders.orderQuery

/** Each visitor job through the context that the start builds. */
class VisitorJobsTest {

  @Test def registerFindUpdateDeleteAndSetThePrimaryAddress() {
    val email = unique("reg") + "@example.com"
    // createVisitor also saves the primary address under the new visitor's id, as read back below.
    val id = visitorService.createVisitor(visitor(email), false)
    val v = visitorService.findVisitorById(id)
    assertEquals(email, v.getEmail)
    assertEquals("Springfield", v.getPrimaryAddress.getCity)
    assertEquals(id, v.getPrimaryAddress.getVisitorId)
    assertEquals("CA", v.getPrimaryAddress.getRegion.getAbbreviation)
    assertEquals(Seq(id), visitorService.findVisitorsByEmail(email).map(_.getId))

    v.setPhone("555-0100")
    visitorService.updateVisitor(v, false)
    assertEquals("555-0100", visitorService.findVisitorById(id).getPhone)
    // Deletion only deactivates, so the visitor still reads back and can be undeleted.
    visitorService.deleteVisitor(id, false)
    assertFalse(visitorService.findVisitorById(id).isActive)
    visitorService.undeleteVisitor(id, false)
    assertTrue(visitorService.findVisitorById(id).isActive)

    // A second address of the visitor can become the primary.
    val second = addAddress(id)
    visitorService.setVisitorPrimaryAddress(id, second, false)
    assertEquals(second, visitorService.findVisitorById(id).getPrimaryAddress.getId)
    val other = register()
    // An address of another visitor can't become the primary; the failed call leaves the primary
    // as it was.
    try { visitorService.setVisitorPrimaryAddress(id, other.getPrimaryAddress.getId, false); fail() }
    catch { case e: DataModelException => }
    assertEquals(second, visitorService.findVisitorById(id).getPrimaryAddress.getId)
  }

  @Test def deactivateAndReactivateAnAddressButNotThePrimary() {
    val v = register()
    val second = addAddress(v.getId)
    addressService.deleteAddress(second)
    assertFalse(addressQuery.findAddressById(second).isActive)
    addressService.activateAddress(second)
    assertTrue(addressQuery.findAddressById(second).isActive)
    // The primary address can't be deactivated; the exception names its id and the address stays
    // active.
    try { addressService.deleteAddress(v.getPrimaryAddress.getId); fail() }
    catch { case e: CannotDeletePrimaryAddressException => assertEquals(v.getPrimaryAddress.getId, e.getAddressId) }
    assertTrue(addressQuery.findAddressById(v.getPrimaryAddress.getId).isActive)
  }

  @Test def createUpdateAndDeleteANote() {
    val v = register()
    val n = new Note
    n.setVisitorId(v.getId); n.setName("call"); n.setValue("prefers mornings")
    // The id from createVisitorNote is kept on the note so the update and delete act on the same
    // row.
    n.setId(visitorService.createVisitorNote(n, false))
    assertEquals(Seq("prefers mornings"), visitorService.findVisitorById(v.getId).getNotes.map(_.getValue))
    n.setValue("prefers evenings")
    visitorService.updateVisitorNote(n, false)
    assertEquals(Seq("prefers evenings"), visitorService.findVisitorById(v.getId).getNotes.map(_.getValue))
    visitorService.deleteVisitorNote(n.getId, false)
    assertTrue(visitorService.findVisitorById(v.getId).getNotes.isEmpty)
  }

  @Test def createUpdateAndDeleteAttributesAndReadThemBack() {
    val v = register()
    val name = attribute("test_colour").getName
    visitorService.createVisitorAttribute(v.getId, name, "red")
    assertEquals("red", visitorService.findVisitorById(v.getId).attribute(name).getValue)
    // createOrUpdate replaces the existing value instead of adding a second one.
    visitorService.createOrUpdateVisitorAttribute(v.getId, name, "blue")
    assertEquals("blue", visitorService.findVisitorById(v.getId).attribute(name).getValue)
    val attributes = WebApp.bean[AttributeService[Visitor]]("visitorAttributeService")
    // Returns the value's id, which reads back with the new value.
    val avId = attributes.createOrUpdateAttributeValue(v.getId, name, "green")
    assertEquals("green", visitorQuery.findVisitorAttributeById(avId).getValue)
    // createAttributeValue adds a value, so two values of the name are returned in creation order,
    // and both are deleted.
    attributes.createAttributeValue(v.getId, name, "black")
    assertEquals(Seq("green", "black"), visitorService.findVisitorById(v.getId).attributes(name).map(_.getValue))
    assertEquals(2, visitorService.deleteVisitorAttributesByUserAndName(v.getId, name))
    assertFalse(visitorService.findVisitorById(v.getId).hasAttribute(name))
  }

  @Test def membershipsAndTheirRenewal() {
    val v = register()
    // A visitor without memberships has no summary, so the result is null.
    assertNull(visitorService.findMembershipSummaryByVisitor(v.getId))
    val first = visitorQuery.findMembershipById(visitorService.addMembership(v.getId, 1, false))
    // The second membership is a renewal: it starts at the first one's end, keeps its member
    // number and runs 2 years.
    val renewal = visitorQuery.findMembershipById(visitorService.addMembership(v.getId, 2, false))
    assertEquals(first.getEndDate, renewal.getStartDate)
    assertEquals(first.getMemberNumber, renewal.getMemberNumber)
    assertEquals(yearsLater(first.getEndDate, 2), renewal.getEndDate)

    // Extending the renewal by a year updates its end date.
    renewal.setEndDate(yearsLater(renewal.getEndDate, 1))
    visitorService.updateMembership(renewal, false)
    assertEquals(renewal.getEndDate, visitorQuery.findMembershipById(renewal.getId).getEndDate)
    visitorService.deleteMembership(renewal.getId, false)
    assertFalse(visitorQuery.findMembershipById(renewal.getId).isActive)
    // With the renewal inactive, the summary ends at the first membership's end.
    assertEquals(first.getEndDate, visitorService.findMembershipSummaryByVisitor(v.getId).endDate)
    visitorService.undeleteMembership(renewal.getId, false)
    val summary = visitorService.findMembershipSummaryByVisitor(v.getId)
    assertEquals(Seq(first.getId, renewal.getId), summary.getMemberships.map(_.getId))
    // Undeleted, the renewal is back in the summary and sets its end date.
    assertEquals(renewal.getEndDate, summary.endDate)
  }

  @Test def mergeAndUnmergeTwoVisitors() {
    val source = register()
    val dest = register()
    val note = new Note
    note.setVisitorId(source.getId); note.setName("n"); note.setValue("from source")
    visitorService.createVisitorNote(note, false)
    val sourceMembership = visitorService.addMembership(source.getId, 1, false)
    visitorService.addMembership(dest.getId, 1, false)
    // An order of the source, inserted directly, followed through the merge and the unmerge.
    val order = Orders.create(source)

    val mergeId = visitorService.mergeVisitors(source.getId, dest.getId, false)
    // The merge moves the order, a copy of the source's address, the email and the note to the
    // destination. The destination then holds 2 memberships, while the source's own membership and
    // the source itself become inactive.
    assertEquals(Seq(order), orderQuery.findOrdersByVisitor(dest.getId).map(_.getId))
    assertTrue(orderQuery.findOrdersByVisitor(source.getId).isEmpty)
    assertEquals(2, addressQuery.findAddressesByVisitor(dest.getId).size)
    assertEquals(2, visitorQuery.findMembershipsByVisitor(dest.getId).size)
    assertFalse(visitorQuery.findMembershipById(sourceMembership).isActive)
    val merged = visitorService.findVisitorById(dest.getId)
    assertEquals(source.getEmail, merged.getEmail)
    assertEquals(Seq("from source"), merged.getNotes.map(_.getValue))
    // the destination's primary address is now the copy of the source's
    assertEquals(addressQuery.findAddressesByVisitor(dest.getId).last.getId, merged.getPrimaryAddress.getId)
    assertFalse(visitorService.findVisitorById(source.getId).isActive)
    val merge = visitorQuery.findVisitorMergeById(mergeId)
    assertEquals((source.getId, dest.getId), (merge.getSourceVisitor.getId, merge.getDestVisitor.getId))
    // A merge that hasn't been undone has no unmerge.
    assertNull(merge.getUnmerge)

    // Unmerging returns the order to the source and reactivates it, and the merge row then points
    // at the new unmerge.
    val unmergeId = visitorService.unmergeVisitors(mergeId)
    assertEquals(Seq(order), orderQuery.findOrdersByVisitor(source.getId).map(_.getId))
    assertTrue(visitorService.findVisitorById(source.getId).isActive)
    assertEquals(unmergeId, visitorQuery.findVisitorMergeById(mergeId).getUnmerge.getId)
  }

  @Test def emailGroupSummaryAndDeletingAGroup() {
    val v = register()
    val group = new VisitorEmailGroup(unique("group"))
    group.setFrom("shop@localhost"); group.setSubjectTemplate("News"); group.setBodyTemplate("Hello")
    group.setId(visitorUpdate.createVisitorEmailGroup(group))
    // One sent and one unsent email give the summary 2 emails and 1 success.
    for (sent <- Seq(true, false)) {
      val e = new VisitorEmail
      e.setVisitorEmailGroup(group); e.setVisitor(v); e.setFrom("shop@localhost"); e.setTo(v.getEmail)
      e.setSubject("News"); e.setBody("Hello"); e.setSent(sent)
      visitorUpdate.createVisitorEmail(e)
    }
    val summary = visitorQuery.findVisitorEmailGroupSummaryById(group.getId)
    assertEquals((group.getName, 2, 1), (summary.getName, summary.getEmailCount, summary.getSuccessCount))
    // Deleting the group removes its emails and then the group, whose lookup then throws.
    visitorService.deleteVisitorEmailGroup(group.getId)
    assertEquals(0, visitorQuery.findVisitorEmailCountByGroup(group.getId))
    try { visitorQuery.findVisitorEmailGroupById(group.getId); fail() } catch { case e: ObjectNotFoundException => }
  }

  @Test def theTemplatesMailerLooksUpByName() {
    // Each of these template names must be found by name.
    for (name <- Seq("Order Processed", "Password Reminder", "Order Received", "Authenticate", "Register"))
      assertEquals(name, visitorQuery.findVisitorEmailTemplateByName(name).getName)
  }
}
