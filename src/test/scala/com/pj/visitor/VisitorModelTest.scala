/*
 * Exercises the visitor query and update objects against the database, and each test runs its work
 * inside WebApp.inTransaction. Each test creates rows through visitorUpdate, then reads them back
 * through visitorQuery, checking ids, counts, paging windows, revision history and not-found
 * behaviour. The paging checks assume that new rows come last in listing order, so an offset taken
 * from the current count lands on the rows the test just made. The tests share nothing but the
 * Fixture helpers and the objects it exposes.
 */
package com.pj.visitor

import java.util.Date

import scala.collection.JavaConversions._

import org.junit.Assert._
import org.junit.Test

import com.pj.bean._
import com.elneren.bean.BareVisitor
import com.pj.model.ObjectNotFoundException
import com.pj.WebApp
import Fixture._

/** VisitorQueryImpl and VisitorUpdateImpl: every visitor statement on input made here. */
class VisitorModelTest {

  @Test def visitors(): scala.Unit = WebApp.inTransaction {
    val email = unique("m") + "@example.com"
    val v = visitor(email)
    val note = new Note
    note.setName("n"); note.setValue("made with the visitor")
    v.setNotes(java.util.Arrays.asList(note))
    val id = visitorUpdate.createVisitor(v)
    // A second visitor with the same email makes the duplicate-email and email-and-password
    // lookups below see two rows, while the name-and-password lookup is expected to return the
    // first one.
    visitorUpdate.createVisitor(visitor(email))
    assertEquals(Seq("made with the visitor"), visitorQuery.findVisitorById(id).getNotes.map(_.getValue))
    // Reading note.getId here relies on createVisitor writing the generated note id back into this
    // same Note instance.
    assertEquals(id, visitorQuery.findVisitorNoteById(note.getId).getVisitorId)
    assertEquals(id, visitorQuery.findVisitorByNameAndPassword(email, "secret").getId)
    assertNull(visitorQuery.findVisitorByNameAndPassword(email, "wrong"))
    assertEquals(2, visitorQuery.findVisitorsByEmailAndPassword(email, "secret").size)
    assertTrue(visitorQuery.findDuplicateEmails.exists(_.get("email") == email))

    val count = visitorQuery.findVisitorCount
    assertEquals(count, visitorQuery.findCount)
    assertEquals(count, visitorQuery.findAll.size)
    // With count rows, offset count - 2 and limit 1 pick the first of the two visitors created
    // above. For example, with count 10 the window is the ninth row.
    assertEquals(Seq(id), visitorQuery.findAllVisitors(count - 2, 1).map(_.getId))
    assertEquals(Seq(id), visitorQuery.findAll(count - 2, 1).map(_.getId))
    assertEquals(Seq(id), visitorQuery.findAllVisitorIds(count - 2, 1).toSeq)
    assertEquals(id, visitorQuery.findById(id).getId)

    val found = visitorQuery.findVisitorById(id)
    found.setActive(false)
    visitorUpdate.updateVisitor(found)
    // Int.MaxValue as the limit fetches every active id, so absence here means the deactivation
    // was stored.
    assertFalse(visitorQuery.findAllActiveVisitorIds(0, Int.MaxValue).contains(id))
    // inserted, then deactivated
    assertEquals(Seq(true, false), visitorQuery.findVisitorRevisionsById(id).map(_.getObject.isActive))
    // Unlike the name-and-password lookup, which returns null on no match, a lookup by an unknown
    // id must throw ObjectNotFoundException.
    try { visitorQuery.findVisitorById(-1); fail() } catch { case e: ObjectNotFoundException => }
  }

  @Test def membershipsNotesAndMemberNumbers(): scala.Unit = WebApp.inTransaction {
    val v = register()
    val number = visitorUpdate.getNextMemberNumber
    // Each call consumes a number, so two calls in a row differ by exactly one.
    assertEquals(number + 1, visitorUpdate.getNextMemberNumber)
    val m = new Membership
    m.setVisitorId(v.getId); m.setMemberNumber(number); m.setActive(true)
    m.setStartDate(yearsLater(new Date, -1)); m.setEndDate(yearsLater(new Date, 1))
    m.setId(visitorUpdate.createMembership(m))
    assertEquals(m.getId, visitorQuery.findCurrentActiveMembershipByVisitor(v.getId).getId)
    visitorUpdate.deleteMembership(m.getId)
    assertNull(visitorQuery.findCurrentActiveMembershipByVisitor(v.getId))
    // The membership is still found as the current one after deleteMembership, so that delete only
    // makes it inactive rather than removing the row.
    assertEquals(m.getId, visitorQuery.findCurrentMembershipByVisitor(v.getId).getId)
    assertTrue(visitorQuery.findActiveMembershipsByVisitor(v.getId).isEmpty)
    // The returned count is the number of rows removed, and here it is exactly the one membership.
    assertEquals(1, visitorUpdate.deleteMembershipsByVisitor(v.getId))
    assertTrue(visitorQuery.findMembershipsByVisitor(v.getId).isEmpty)

    val note = new Note
    note.setVisitorId(v.getId); note.setName("n"); note.setValue("x")
    val noteId = visitorUpdate.createVisitorNote(note)
    assertEquals(1, visitorUpdate.deleteVisitorNote(noteId))
  }

  @Test def emailsGroupsAndTemplates(): scala.Unit = WebApp.inTransaction {
    val v = register()
    val group = new VisitorEmailGroup(unique("g"))
    group.setFrom("a@localhost"); group.setSubjectTemplate("s"); group.setBodyTemplate("b")
    val groupId = visitorUpdate.createVisitorEmailGroup(group)
    group.setHtmlBodyTemplate("<p>b</p>")
    visitorUpdate.updateVisitorEmailGroup(group)
    assertEquals("<p>b</p>", visitorQuery.findVisitorEmailGroupById(groupId).getHtmlBodyTemplate)
    val groups = visitorQuery.findVisitorEmailGroupCount
    // Offset groups - 1 with limit 1 selects the last group in listing order, which should be the
    // one just created.
    assertEquals(Seq(groupId), visitorQuery.findAllVisitorEmailGroups(groups - 1, 1).map(_.getId))
    assertEquals(Seq(groupId), visitorQuery.findAllVisitorEmailGroupSummaries(groups - 1, 1).map(_.getId))

    // Three emails with subjects s1, s2 and s3 go into the same group, and their ids are kept in
    // creation order.
    val ids = for (i <- 1 to 3) yield {
      val e = new VisitorEmail
      e.setVisitorEmailGroup(group); e.setVisitor(v); e.setFrom("a@localhost"); e.setTo(v.getEmail); e.setSubject("s" + i)
      visitorUpdate.createVisitorEmail(e)
    }
    val e = visitorUpdate.findVisitorEmailByIdForUpdate(ids(0))
    e.setSent(true); e.setLastAttemptedDate(new Date)
    visitorUpdate.updateVisitorEmail(e)
    assertTrue(visitorQuery.findVisitorEmailById(ids(0)).isSent)
    assertEquals(v.getEmail, visitorQuery.findVisitorEmailById(ids(0)).getTo)
    assertEquals(Seq(ids(0)), visitorQuery.findVisitorEmailIdsByGroupAndSent(groupId, true).toSeq)
    // Offset 1 skips s1, and limit 5 exceeds the rows left, so only s2 and s3 come back.
    assertEquals(Seq("s2", "s3"), visitorQuery.findVisitorEmailsByGroup(groupId, 1, 5).map(_.getSubject))
    visitorUpdate.deleteVisitorEmail(ids(1))
    // After deleting the middle email, the ids of the first and third emails remain in creation
    // order.
    assertEquals(Seq(ids(0), ids(2)), visitorQuery.findVisitorEmailIdsByGroup(groupId).toSeq)
    assertEquals(2, visitorQuery.findVisitorEmailsByGroup(groupId).size)
    assertEquals(Seq(groupId, groupId), visitorQuery.findVisitorEmailsByVisitor(v.getId).map(_.getVisitorEmailGroup.getId))

    val t = group.asTemplate
    t.setName(unique("t"))
    val templateId = visitorUpdate.createVisitorEmailTemplate(t)
    t.setSubjectTemplate("changed")
    visitorUpdate.updateVisitorEmailTemplate(t)
    assertEquals("changed", visitorQuery.findVisitorEmailTemplateById(templateId).getSubjectTemplate)
    assertEquals(visitorQuery.findVisitorEmailTemplateCount, visitorQuery.findAllVisitorEmailTemplates.size)
    visitorUpdate.deleteVisitorEmailTemplate(templateId)
    // A lookup by name of a deleted template yields null rather than throwing.
    assertNull(visitorQuery.findVisitorEmailTemplateByName(t.getName))
  }

  @Test def attributesAndMerges(): scala.Unit = WebApp.inTransaction {
    val v = register()
    val attr = attribute("test_flavour")
    val av = new AttributeValue(v.getId, attr, "mint")
    val avId = visitorUpdate.createVisitorAttribute(av)
    av.setActive(false)
    visitorUpdate.updateVisitorAttribute(av)
    // head is valid because the fresh visitor has only this one attribute value.
    assertFalse(visitorQuery.findVisitorAttributesByVisitor(v.getId).head.isActive)
    assertTrue(visitorQuery.findAllVisitorAttributes.exists(_.getName == attr.getName))
    visitorUpdate.deleteVisitorAttribute(avId)
    try { visitorQuery.findVisitorAttributeById(avId); fail() } catch { case e: ObjectNotFoundException => }

    val w = register()
    // Only the ids of the bare source and destination visitors are set, and the last constructor
    // argument is null.
    val merge = new VisitorMerge(new BareVisitor, new BareVisitor, new Date, null)
    merge.getSourceVisitor.setId(v.getId); merge.getDestVisitor.setId(w.getId)
    val mergeId = visitorUpdate.createVisitorMerge(merge)
    visitorUpdate.createVisitorUnmerge(new VisitorUnmerge(mergeId, new Date))
    val merges = visitorQuery.findVisitorMergesByVisitor(w.getId)
    assertEquals(Seq(mergeId), merges.map(_.getId))
    // The source visitor's email is filled in on read, even though only its id was set when the
    // merge was created.
    assertEquals(v.getEmail, merges.head.getSourceVisitor.getEmail)
    assertEquals(mergeId, merges.head.getUnmerge.getVisitorMergeId)
    // The merge is also listed on the source visitor, not only on the destination.
    assertEquals(Seq(mergeId), visitorQuery.findVisitorById(v.getId).getMerges.map(_.getId))
  }
}
