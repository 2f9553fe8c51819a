/*
 * Resolves login names to visitor accounts by email through the injected AccountQuery, for use by
 * Spring Security.
 */
package com.elneren.security

import com.elneren.util.Logger
import org.springframework.security.core.userdetails.{UserDetails, UsernameNotFoundException, UserDetailsService}
import org.springframework.beans.factory.annotation.Autowired
import com.elneren.model.AccountQuery

class VisitorAccountsUserDetailsService extends Logger with UserDetailsService
{
  @Autowired
  var accountQuery: AccountQuery = null

  @throws(classOf[UsernameNotFoundException])
  def loadUserByUsername(name: String): UserDetails =
  {
    // The account found is returned directly as the UserDetails.
    accountQuery.findByEmail(name) match
    {
      case Some(x) =>
        if (log.isDebugEnabled) log.debug("Found account in DB: " + name)
        x
      case None =>
        if (log.isDebugEnabled) log.debug("Did not find account in DB: " + name)
        // Spring Security expects this exception when the name is unknown.
        throw new UsernameNotFoundException(name)
    }
  }
}
