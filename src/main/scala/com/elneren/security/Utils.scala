/*
 * Produces random strings from one shared SecureRandom, computes salted SHA-1 hex password hashes,
 * and reads or replaces the Authentication in Spring's SecurityContextHolder.
 */
package com.elneren.security

import java.security.SecureRandom
import org.apache.commons.lang.RandomStringUtils
import org.apache.commons.codec.digest.DigestUtils
import org.springframework.security.core.context.SecurityContextHolder
import com.elneren.bean.User
import org.springframework.security.core.Authentication

object Utils
{
  private val random = new SecureRandom()

  def userSalt() = randomAlphanumeric(4)

  def randomAlphanumeric(length: Int) =
  {
    // Passing 0 for both start and end lets RandomStringUtils pick from its full character range.
    // The letters and numbers flags then limit the result to alphanumeric characters.
    RandomStringUtils.random(length, 0, 0, true, true, null, random)
  }

  def randomNumeric(length: Int) =
  {
    // With letters set to false and numbers set to true, the result contains digits only.
    RandomStringUtils.random(length, 0, 0, false, true, null, random)
  }

  /**
   * Generate a SHA-1 hex hash of the password in the form "password{salt}".
   * @param clearPassword the clear password to hash
   * @param salt the salt to use
   */
  def encryptPassword(clearPassword: String, salt: String) =
  {
    // For example, password "abc" with salt "x1Y2" hashes the string "abc{x1Y2}" into 40 hex
    // characters.
    DigestUtils.shaHex(String.format("%s{%s}", clearPassword, salt))
  }

  def currentUser() =
  {
    currentAuthentication match
    {
      // Returns None for an unauthenticated token. It also returns None for any principal that is
      // not a User, such as a plain String name.
      case Some(a) => if (a.isAuthenticated) Some(a.getPrincipal).collect { case u: User => u } else None
      case None => None
    }
  }

  def currentAuthentication(): Option[Authentication] =
  {
    SecurityContextHolder.getContext.getAuthentication match
    {
      // A null authentication does not match the type pattern, so it yields None.
      case a: Authentication => Some(a)
      case _ => None
    }
  }

  def updateCurrentAuthentication(auth: Authentication)
  {
    SecurityContextHolder.getContext.setAuthentication(auth)
  }
}
