/*
 * Checks the refusals that sign-in and tasks depend on, using the helpers in Users. A wrong
 * password or unknown email raises BadCredentialsException, and both user-details services reject
 * an unknown name. A remember-me token last used 15 days ago gives no authentication. A task must
 * refuse to run without a signed-in admin, both outside and inside a request and for a visitor
 * signed in through the login form, and must leave no tasks row behind.
 */
package com.pj.user

import java.util.Date

import org.junit.Assert._
import org.junit.Test
import org.springframework.mock.web.MockHttpServletRequest
import org.springframework.security.authentication.BadCredentialsException
import org.springframework.security.core.context.SecurityContextHolder
import org.springframework.security.core.userdetails.{UserDetailsService, UsernameNotFoundException}

import com.pj.WebApp
import com.pj.order.Orders
import com.pj.visitor.Fixture.unique
import Users._

/** The rules sign-in and tasks rest on: wrong passwords, unknown users, expired tokens, no user. */
class SignInRulesTest {
  /**
   * If sign-in succeeds, fail raises an AssertionError that escapes the catch; only
   * BadCredentialsException lets the call pass.
   */
  def refused(email: String, password: String) =
    try { signIn(email, password); fail(email + " signed in") } catch { case e: BadCredentialsException => }

  @Test def wrongPasswordsAndUnknownUsersAreRefused() {
    refused(create(Seq("ROLE_USER")).email, "wrong")
    refused(account(), "wrong")
    val nobody = unique("nobody") + "@example.com"
    refused(nobody, "secret")
    for (s <- Seq("maxUserDetailsService", "visitorAccountsUserDetailsService"))
      try { WebApp.bean[UserDetailsService](s).loadUserByUsername(nobody); fail(s) } catch { case e: UsernameNotFoundException => }
  }

  @Test def anExpiredRememberMeTokenDoesNotSignIn() {
    val u = create(Seq("ROLE_ADMIN"))
    // 15 days back from now is 15 × 24 × 3600 × 1000 ms; that token yields null, while a token
    // used now signs the user in by email.
    assertNull(autoLogin(token(u, new Date(System.currentTimeMillis - 15L * 24 * 3600 * 1000))))
    assertEquals(u.email, autoLogin(token(u, new Date)).getName)
  }

  @Test def aTaskNeedsASignedInAdminUser() {
    val name = unique("t")
    def refused() =
      // Each refusal must be a RuntimeException carrying exactly this message.
      try { taskService.run(name, "index", 10, 10, (o, l) => ()); fail() } catch { case e: RuntimeException => assertEquals("User is expected", e.getMessage) }
    SecurityContextHolder.clearContext()
    refused()
    // Some(()) shows that inRequest ran the block, so the refusal also holds inside a request.
    assertEquals(Some(()), WebApp.inRequest()(refused()))

    // A visitor account signs in through the form, and its session's next request is refused too.
    val login = new MockHttpServletRequest("POST", "/j_spring_security_check")
    login.setServletPath("/j_spring_security_check")
    val email = account()
    login.setParameter("j_username", email); login.setParameter("j_password", "secret")
    // The form post gets None from inRequest; its session is then handed to a second request.
    assertEquals(None, WebApp.inRequest(login)(()))
    val visitor = new MockHttpServletRequest
    visitor.setSession(login.getSession)
    // The visitor is signed in for that request, yet the task is still refused.
    assertEquals(Some(email), WebApp.inRequest(visitor) {
      refused()
      SecurityContextHolder.getContext.getAuthentication.getName
    })
    // None of the refused runs left a row under the name.
    assertEquals(0, Orders.jdbc.queryForObject("SELECT COUNT(*) FROM tasks WHERE name = ?", classOf[Integer], name).intValue)
  }
}
