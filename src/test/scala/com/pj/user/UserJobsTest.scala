/*
 * Runs the user management, sign-in, remember-me and task jobs through the application context,
 * using the helpers in Users. Users are created with roles and attributes, read back by mail and
 * id, and deleted along with their attributes, and sign-ins carry the expected principal and
 * roles. A remember-me login writes a token row whose cookie signs in again and replaces the
 * token. A task started by a signed-in admin is watched batch by batch through its callback until
 * its row is gone.
 */
package com.pj.user

import java.util.concurrent.{LinkedBlockingQueue, TimeUnit}

import scala.collection.JavaConversions._

import org.apache.commons.codec.binary.Base64
import org.junit.Assert._
import org.junit.Test
import org.springframework.mock.web.{MockHttpServletRequest, MockHttpServletResponse}
import org.springframework.security.core.Authentication
import org.springframework.security.core.context.SecurityContextHolder
import org.springframework.transaction.support.{TransactionSynchronizationManager, TransactionTemplate}

import com.elneren.bean.User
import com.pj.WebApp
import Users._

/** Each admin user, sign-in and task job through the context that the start builds. */
class UserJobsTest {
  /**
   * Lists an authentication's authority names in order.
   */
  def roles(a: Authentication) = a.getAuthorities.map(_.getAuthority).toSeq

  @Test def createFindAndDeleteUsers() {
    val admin = create(Seq("ROLE_ADMIN", "ROLE_USER"),
      "object_list_limit" -> "25", "bypass_single_value_list" -> "true", "display_inactive_objects" -> "false")
    val clerk = create(Seq("ROLE_USER"))
    val found = userQuery.findUserByMail(admin.email)
    assertEquals(admin.id, found.id)
    // The stored password is the SHA-1 hex of the password followed by the salt in braces.
    assertEquals(org.apache.commons.codec.digest.DigestUtils.shaHex("secret{" + found.salt + "}"), found.encPassword)
    assertEquals(Seq("ROLE_ADMIN", "ROLE_USER"), found.getAuthorities.map(_.getAuthority).toSeq)
    // Each getter takes a default: the admin's attributes override it as 25, true, false, while
    // the clerk, who has no attributes, gets the defaults 50, false, true back.
    assertEquals((25, true, false), (found.objectListSize(50), found.bypassSingleValueList(false), found.displayInactiveObjects(true)))
    val c = userQuery.findUserById(clerk.id)
    assertEquals(Seq("ROLE_USER"), c.getAuthorities.map(_.getAuthority).toSeq)
    assertEquals((50, false, true), (c.objectListSize(50), c.bypassSingleValueList(false), c.displayInactiveObjects(true)))

    // Deleting the admin removes its row and attribute values; the clerk stays untouched.
    assertEquals(1, userService.delete(admin.id))
    assertNull(userQuery.findUserById(admin.id))
    assertEquals(0, userQuery.findAttributeValueCountByObjectAndAttributeName(admin.id, "object_list_limit"))
    assertEquals(clerk.email, userQuery.findUserById(clerk.id).email)
  }

  @Test def signInAdminsAndVisitorsAndRememberAdmins() {
    val admin = create(Seq("ROLE_ADMIN"))
    val a = signIn(admin.email, "secret")
    assertEquals(admin.id, a.getPrincipal.asInstanceOf[User].id)
    assertEquals(Seq("ROLE_ADMIN"), roles(a))
    assertEquals(Seq("ROLE_VISITOR"), roles(signIn(account(), "secret")))

    // A sign-in that asks to be remembered writes a token row; its cookie signs in again, with a new token.
    val request = new MockHttpServletRequest
    request.setParameter("_spring_security_remember_me", "true")
    val response = new MockHttpServletResponse
    rememberMe.loginSuccess(request, response, a)
    val cookie = response.getCookie("SPRING_SECURITY_REMEMBER_ME_COOKIE").getValue
    // The cookie decodes to series:token, and the series keys the stored row.
    val Array(series, token) = new String(Base64.decodeBase64(cookie)).split(":")
    assertEquals((admin.email, token), pulQuery.findBySeries(series).map(l => (l.user.email, l.token)).get)
    assertEquals(admin.email, autoLogin(cookie).getName)
    // Signing in with the cookie replaced the stored token under the same series.
    assertNotEquals(token, pulQuery.findBySeries(series).get.token)
  }

  @Test def runTaskOfTheSignedInUser() {
    val user = create(Seq("ROLE_ADMIN"))
    // Each batch is recorded with its offset, limit, task id, percent done and whether a
    // transaction was active; the results are polled with a timeout below.
    val seen = new LinkedBlockingQueue[(Int, Int, Int, Int, Boolean)]
    SecurityContextHolder.getContext.setAuthentication(signIn(user.email, "secret"))
    // The authentication is set only for the run call and cleared in finally, so it does not stay
    // in the context.
    val id = try taskService.run("reindex", "index", 100, 250, (offset, limit) => {
      val t = taskQuery.findAllTasksByUser(user.id).head
      seen.put((offset, limit, t.id, (t.completedPct * 100).round, TransactionSynchronizationManager.isActualTransactionActive))
    }) finally SecurityContextHolder.clearContext()
    val batches = (1 to 3).map(_ => seen.poll(20, TimeUnit.SECONDS))
    // With batches of 100 over 250 rows there are three batches at offsets 0, 100 and 200, seen at
    // 0/250, 100/250 and 200/250 done, which is 0, 40 and 80 percent, each inside a transaction.
    assertEquals(Seq((0, 100, id, 0, true), (100, 100, id, 40, true), (200, 100, id, 80, true)), batches)
    val end = System.currentTimeMillis + 20000
    // Polls every 50 ms for up to 20 seconds until the task's row is gone.
    while (taskQuery.findAllTasksByUser(user.id).nonEmpty && System.currentTimeMillis < end) Thread.sleep(50)
    assertEquals(Nil, taskQuery.findAllTasksByUser(user.id).toList)
  }

  @Test def inTxnRunsItsBlockInsideTheTransaction() {
    var inside = false
    // The block must see an active transaction opened from the txnTemplate bean.
    com.elneren.tx.Utils.inTxn(WebApp.bean[TransactionTemplate]("txnTemplate")) {
      inside = TransactionSynchronizationManager.isActualTransactionActive
    }
    assertTrue(inside)
  }
}
