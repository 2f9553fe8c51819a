/*
 * A Spring Security user whose per-user display preferences are stored as named attribute values.
 * Each preference method reads the first attribute of its name through Attributable and returns
 * the caller's default when none exists. Authorities come from the role names, and isEnabled
 * follows isActive.
 */
package com.elneren.bean

import com.pj.bean.{Beanable, AttributeValue}
import java.util.{Collection => JavaCollection}
import java.util.{List => JavaList}
import org.springframework.security.core.GrantedAuthority
import org.springframework.security.core.authority.GrantedAuthorityImpl
import org.springframework.security.core.userdetails.UserDetails
import scala.beans.BeanProperty
import scala.collection.JavaConversions._

class User (
            @BeanProperty var email: String,
            @BeanProperty var name: String,
            @BeanProperty var encPassword: String,
            @BeanProperty var salt: String,
            @BeanProperty var isActive: Boolean,
            @BeanProperty var roles: JavaList[UserRole],
            @BeanProperty var attributes: JavaList[AttributeValue]
            ) extends Beanable with UserDetails with Attributable {

	// No args constructor
	def this() = this(
	                 email = null,
	                 name = null,
	                 encPassword = null,
	                 salt = null,
		             isActive = false,
					 roles = null,
	                 attributes = null
	         )
	
	/**
	 * A present value is parsed with toInt, so non-numeric text throws NumberFormatException
	 * rather than falling back to the default.
	 */
	def objectListSize(default: Int) = attribute("object_list_limit") match {
		case Some(v) => v.getValue.toInt
		case None => default
	}
	
	/**
	 * toBoolean accepts only true or false, ignoring case, and throws IllegalArgumentException for
	 * anything else.
	 */
	def bypassSingleValueList(default: Boolean) = attribute("bypass_single_value_list") match {
		case Some(v) => v.getValue.toBoolean
		case None => default
	}
	
	def displayInactiveObjects(default: Boolean) = attribute("display_inactive_objects") match {
		case Some(v) => v.getValue.toBoolean
		case None => default
	}
	
	// UserDetails implementation
	def getPassword = encPassword
	def getUsername = email
	def isAccountNonExpired = true
	def isAccountNonLocked = true
	def isCredentialsNonExpired = true
	def isEnabled = isActive
	/**
	 * Builds one authority per role name, so roles ADMIN and EDITOR give two; roles must be set.
	 */
	def getAuthorities: JavaCollection[GrantedAuthority] = asJavaCollection(roles.map(r => new GrantedAuthorityImpl(r.name)))
}
