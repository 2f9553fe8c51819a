package com.elneren.bean

import scala.beans.BeanProperty

// This is for variables that are global to the entire application
class AppVariable(
        n: String,
        @BeanProperty var value: String
) extends HasId with HasUniqueName with HasDatetimeAudit {
	// Trait fields are initialized before this body runs, so this assignment overrides HasName's
	// null.
	name = n
	
	// No args constructor
	def this() = this(
	                 n = null,
	                 value = null
	         )
}
