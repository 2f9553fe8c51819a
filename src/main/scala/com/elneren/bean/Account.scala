/*
 * Adapts a visitor's login record to Spring Security's UserDetails: the framework receives
 * encPassword as the password, and every account shares one fixed role. Expiry, lock and
 * credential checks always pass, so only the isEnabled field can disable an account.
 */
package com.elneren.bean

import com.pj.bean.Visitor
import java.util.{Collection => JavaCollection}
import scala.collection.JavaConversions._
import org.springframework.security.core.{userdetails, GrantedAuthority}
import org.springframework.security.core.authority.GrantedAuthorityImpl
import scala.beans.BeanProperty

// Login account of a Visitor; the username is the visitor's email
class Account(
             @BeanProperty var visitor: Visitor,
             @BeanProperty var salt: String,
             @BeanProperty var encPassword: String,
             @BeanProperty var isAuthenticated: Boolean,
			 @BeanProperty var isEnabled: Boolean
) extends HasId with HasDatetimeAudit with userdetails.UserDetails {

	// No args constructor
	def this() = this(
	                 visitor = null,
	                 salt = null,
	                 encPassword = null,
	                 isAuthenticated = false,
	                 isEnabled = false
	         )

	def getPassword = encPassword
	/**
	 * Needs visitor to be set; after the no-args constructor it is null and this call throws.
	 */
	def getUsername = visitor.getEmail
	def isAccountNonExpired = true
	def isAccountNonLocked = true
	def isCredentialsNonExpired = true
	def getAuthorities: JavaCollection[GrantedAuthority] = seqAsJavaList(Account.AUTHORITIES)
}

object Account
{
	/**
	 * One shared role list, handed out through seqAsJavaList on every getAuthorities call.
	 */
	val AUTHORITIES = Seq(new GrantedAuthorityImpl("ROLE_VISITOR"))
}
