package com.pj.user

import java.util.Date

import org.apache.commons.codec.binary.Base64
import org.springframework.mock.web.{MockHttpServletRequest, MockHttpServletResponse}
import org.springframework.security.authentication.{AuthenticationManager, UsernamePasswordAuthenticationToken}
import org.springframework.security.core.Authentication
import org.springframework.security.web.authentication.RememberMeServices

import com.elneren.bean.{Account, User}
import com.elneren.model._
import com.elneren.security.Utils
import com.elneren.service.{TaskService, UserService}
import com.pj.WebApp
import com.pj.bean.AttributeValue
import com.pj.visitor.Fixture.{register, unique}

/** The beans the user tests reach, and input made fresh for each test. */
object Users {
  def userQuery = WebApp.bean[UserQuery]("userQuery")
  def userUpdate = WebApp.bean[UserUpdate]("userUpdate")
  def userService = WebApp.bean[UserService]("userService")
  def accountQuery = WebApp.bean[AccountQuery]("accountQuery")
  def accountUpdate = WebApp.bean[AccountUpdate]("accountUpdate")
  def pulQuery = WebApp.bean[PersistentUserLoginQuery]("pulQuery")
  def pulUpdate = WebApp.bean[PersistentUserLoginUpdate]("pulUpdate")
  def taskQuery = WebApp.bean[TaskQuery]("taskQuery")
  def taskUpdate = WebApp.bean[TaskUpdate]("taskUpdate")
  def taskService = WebApp.bean[TaskService]("taskService")
  def rememberMe = WebApp.bean[RememberMeServices]("rememberMeServices")

  /** A new admin user with the password "secret", its roles by name and its attributes, as read back. */
  def create(roles: Seq[String], attributes: (String, String)*): User = {
    val u = new User
    u.email = unique("u") + "@example.com"; u.name = "Ann"; u.isActive = true
    u.salt = Utils.userSalt; u.encPassword = Utils.encryptPassword("secret", u.salt)
    val id = userUpdate.createUser(u)
    roles.foreach(userUpdate.createUserUserRole(id, _))
    for ((n, v) <- attributes) userUpdate.createAttributeValue(new AttributeValue(id, userQuery.findAttributeByName(n), v))
    userQuery.findUserById(id)
  }

  /** A registered visitor's sign-in account with the password "secret"; returns the visitor's email. */
  def account(): String = {
    val v = register()
    val salt = Utils.userSalt
    accountUpdate.create(new Account(v, salt, Utils.encryptPassword("secret", salt), true, true))
    v.getEmail
  }

  def signIn(email: String, password: String): Authentication =
    WebApp.bean[AuthenticationManager]("authenticationManager").authenticate(new UsernamePasswordAuthenticationToken(email, password))

  /** A remember-me token row of the user, last used at the given time; returns the cookie's value. */
  def token(u: User, lastUsed: Date): String = {
    val series = unique("s")
    pulUpdate.create(new com.elneren.bean.PersistentUserLogin(u, series, "t", lastUsed))
    Base64.encodeBase64String((series + ":t").getBytes)
  }

  /** Signs in with a remember-me cookie, as a request carrying it would. */
  def autoLogin(cookie: String): Authentication = {
    val request = new MockHttpServletRequest
    request.setCookies(new javax.servlet.http.Cookie("SPRING_SECURITY_REMEMBER_ME_COOKIE", cookie))
    rememberMe.autoLogin(request, new MockHttpServletResponse)
  }
}
