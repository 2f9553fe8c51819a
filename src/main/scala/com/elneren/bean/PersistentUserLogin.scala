/*
 * Ties a User to a series string, a token string and a last-accessed date; the no-args constructor
 * leaves all four null and the id zero.
 */
package com.elneren.bean

import java.util.Date
import scala.beans.BeanProperty

class PersistentUserLogin(
		// id comes from HasId
        @BeanProperty var user: User,
        @BeanProperty var series: String,
        @BeanProperty var token: String,
        @BeanProperty var lastAccessed: Date
) extends HasId {

	// No args constructor
	def this() = this(
	                 user = null,
	                 series = null,
	                 token = null,
	                 lastAccessed = null
	         )
}
