/*
 * Adapts Spring's remember-me token storage to PersistentUserLogin records. These records are read
 * through pulQuery and written through pulUpdate. The token's username is handled as the user's
 * email throughout: it resolves the owning user on create, fills the username on read, and keys
 * the deletion of a user's tokens.
 */
package com.elneren.security

import com.elneren.util.Logger
import org.springframework.beans.factory.annotation.Autowired
import com.elneren.model.{PersistentUserLoginUpdate, PersistentUserLoginQuery, UserQuery}
import org.springframework.security.web.authentication.rememberme.PersistentRememberMeToken
import java.util.Date
import com.elneren.bean.PersistentUserLogin

/**
 * Stores persistent login information for the "Remember Me" function. Adapter to comply with the
 * Spring PersistentTokenRepository interface.
 */
class PersistentTokenRepository extends org.springframework.security.web.authentication.rememberme.PersistentTokenRepository with Logger
{
  @Autowired
  var pulQuery: PersistentUserLoginQuery = null

  @Autowired
  var pulUpdate: PersistentUserLoginUpdate = null

  @Autowired
  var userQuery: UserQuery = null

  def createNewToken(token: PersistentRememberMeToken)
  {
    // The token username is the email that was used to log in, so the owning user is found by
    // mail.
    val user = userQuery.findUserByMail(token.getUsername)
    val pul = new PersistentUserLogin(user, token.getSeries, token.getTokenValue, token.getDate)
    pulUpdate.create(pul)
  }

  def getTokenForSeries(series: String) =
  {
    pulQuery.findBySeries(series) match
    {
      // Converts the stored login back into Spring's token type. The user's email becomes the
      // username, and lastAccessed becomes the token date.
      case Some(l) => new PersistentRememberMeToken(l.user.email, l.series, l.token, l.lastAccessed)
      // The Spring interface returns a nullable token rather than an Option, so an unknown series
      // maps to null.
      case None => null
    }
  }

  def removeUserTokens(username: String)
  {
    // Deletes every persistent login held by the user with this email, not just one series.
    pulUpdate.deleteByUserEmail(username)
  }

  def updateToken(series: String, token: String, lastUsed: Date)
  {
    // Replaces the token value and last-used date of an existing series.
    pulUpdate.updateBySeries(series, token, lastUsed)
  }
}
