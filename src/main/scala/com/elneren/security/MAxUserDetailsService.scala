/*
 * Looks up users by email address through the injected UserQuery and hands them to Spring Security
 * as UserDetails. A null result from the lookup means the user is unknown.
 */
package com.elneren.security

import com.elneren.util.Logger
import org.springframework.security.core.userdetails.{UserDetails, UsernameNotFoundException, UserDetailsService}
import org.springframework.beans.factory.annotation.Autowired
import com.elneren.model.UserQuery

class MAxUserDetailsService extends Logger with UserDetailsService
{
  @Autowired
  var userQuery: UserQuery = null

  @throws(classOf[UsernameNotFoundException])
  def loadUserByUsername(name: String): UserDetails =
  {
    val user = userQuery.findUserByMail(name);
    // The lookup signals a missing user with null rather than an Option, so this null check is the
    // only way to tell the two cases apart.
    if (user != null)
    {
      if (log.isDebugEnabled)
      {
        log.debug("Found user in DB: " + name)
      }
      user
    }
    else
    {
      if (log.isDebugEnabled)
      {
        log.debug("Did not find user in DB: " + name)
      }
      // Spring Security expects this exception for an unknown login name instead of a null return.
      throw new UsernameNotFoundException(name)
    }
  }
}
