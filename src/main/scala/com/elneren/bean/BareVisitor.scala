/*
 * Visitor contact details and mailing preferences with no account data, plus a display name built
 * from them.
 */
package com.elneren.bean

import com.pj.bean.Beanable
import scala.beans.BeanProperty

// Visitor data without any account information
class BareVisitor(
        @BeanProperty var email: String,
        @BeanProperty var firstName: String,
        @BeanProperty var lastName: String,
        @BeanProperty var phone: String,
        @BeanProperty var wantsProductEmails: Boolean,
        @BeanProperty var wantsNewsEmails: Boolean,
        @BeanProperty var isActive: Boolean
) extends Beanable {

	// No args constructor
	def this() = this(
	                 email = null,
	                 firstName = null,
	                 lastName = null,
	                 phone = null,
	                 wantsProductEmails = false,
	                 wantsNewsEmails = false,
	                 isActive = false
	         )

	/**
	 * Empty strings, not nulls, steer the match: all three empty gives the placeholder, empty
	 * names give the email, and otherwise first and last are joined, so ("Ann", "", x) yields "Ann
	 * ". Any null field falls through to the placeholder.
	 */
	def name = {
		(firstName, lastName, email) match {
			case ("", "", "") => "[[NO NAME]]"
			case ("", "", e: String) => e
			case (f: String, l: String, e: String) => f + " " + l
			case _ => "[[NO NAME]]"
		}
	}
}
