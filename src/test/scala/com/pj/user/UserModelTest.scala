/*
 * Drives the user, account, remember-me login and task query and update beans directly, with each
 * test making its own rows through Users and Fixture.unique. After each update the test reads the
 * change back and checks lookups, findAll and counts. It then deletes the row, whose absence shows
 * as null, None or NotFoundException depending on the bean.
 */
package com.pj.user

import java.util.Date

import scala.collection.JavaConversions._

import org.junit.Assert._
import org.junit.Test

import com.elneren.bean.{PersistentUserLogin, Task}
import com.elneren.model.NotFoundException
import com.pj.visitor.Fixture.unique
import Users._

/** The user, account, remember-me login and task models on their own input. */
class UserModelTest {

  @Test def users() {
    val u = create(Seq("ROLE_USER"), "object_list_limit" -> "10")
    u.name = "Bo"; u.isActive = false
    userUpdate.updateUser(u)
    userUpdate.createUserUserRole(u.id, userQuery.findAllUserRoles.find(_.name == "ROLE_ADMIN").get.id)
    val found = userQuery.findAllUsers.find(_.id == u.id).get
    // Roles read back as ROLE_ADMIN then ROLE_USER, although ROLE_USER was added first.
    assertEquals(("Bo", false, Seq("ROLE_ADMIN", "ROLE_USER")), (found.name, found.isActive, found.roles.map(_.name)))
    val av = userQuery.findAttributeValuesByAttributeNameAndObject("object_list_limit", u.id).head
    av.setValue("20")
    userUpdate.updateAttributeValue(av)
    // The stored 20 overrides the default 0 given to objectListSize.
    assertEquals(20, userQuery.findUserByMail(u.email).objectListSize(0))
    assertEquals(1, userUpdate.deleteAttributeValue(av.getId))
    assertEquals(0, userQuery.findAttributeValueCountByObjectAndAttributeName(u.id, "object_list_limit"))
    // Two role links exist: ROLE_USER from create and ROLE_ADMIN added above.
    assertEquals(2, userUpdate.deleteAllUserRolesByUser(u.id))
    assertEquals(1, userUpdate.deleteUser(u.id))
    assertNull(userQuery.findUserByMail(u.email))
  }

  @Test def accounts() {
    val email = account()
    val a = accountQuery.findByEmail(email).get
    a.isAuthenticated = false
    accountUpdate.update(a)
    // The cleared isAuthenticated flag reads back through findByIdForUpdate.
    assertEquals((email, false), (accountQuery.findById(a.id).getUsername, accountUpdate.findByIdForUpdate(a.id).isAuthenticated))
    assertTrue(accountQuery.findAll.exists(_.id == a.id) && accountQuery.findCount > 0)
    assertTrue(accountUpdate.delete(a.id))
    assertEquals(None, accountQuery.findByEmail(email))
  }

  @Test def persistentLogins() {
    val u = create(Seq("ROLE_USER"))
    val l = pulQuery.findById(pulUpdate.create(new PersistentUserLogin(u, unique("s"), "t1", new Date)))
    // Replaces the token t1 with t2 for the series, which findBySeries then returns with the
    // user's email.
    pulUpdate.updateBySeries(l.series, "t2", new Date)
    assertEquals((u.email, "t2"), pulQuery.findBySeries(l.series).map(x => (x.user.email, x.token)).get)
    l.token = "t3"
    pulUpdate.update(l)
    assertEquals("t3", pulUpdate.findByIdForUpdate(l.id).token)
    assertTrue(pulQuery.findAll.exists(_.id == l.id) && pulQuery.findCount > 0)
    val other = pulUpdate.create(new PersistentUserLogin(u, unique("s"), "t", new Date))
    // Deletes a second login by id; the first remains until it is deleted by the user's email.
    assertTrue(pulUpdate.delete(other))
    pulUpdate.deleteByUserEmail(u.email)
    assertEquals(None, pulQuery.findBySeries(l.series))
  }

  @Test def tasks() {
    val t = new Task("index", true, false, 0, 0)
    // Name and user id are set on the task before create, which returns its id.
    t.name = "n"; t.userId = create(Seq("ROLE_USER")).id
    val id = taskUpdate.create(t)
    val found = taskQuery.findById(id)
    found.completedPct = 0.5f; found.isFinished = true
    taskUpdate.update(found)
    assertEquals(Seq(("n", 0.5f, true)), taskQuery.findAllTasksByUser(t.userId).map(x => (x.name, x.completedPct, x.isFinished)))
    assertEquals(id, taskUpdate.findByIdForUpdate(id).id)
    assertTrue(taskQuery.findAll.exists(_.id == id) && taskQuery.findCount > 0)
    assertTrue(taskUpdate.delete(id))
    // A deleted task is reported by NotFoundException, not by null.
    try { taskQuery.findById(id); fail() } catch { case e: NotFoundException => }
  }
}
