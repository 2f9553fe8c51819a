/*
 * A named role; User turns each role's name into one Spring Security authority.
 */
package com.elneren.bean

import com.pj.bean.Identable
import com.pj.bean.Identifiable
import scala.beans.BeanProperty

class UserRole (
        @BeanProperty var name : String
) extends Identable with Identifiable with java.io.Serializable {

	// No args constructor
	def this() = this(name = null)
}
