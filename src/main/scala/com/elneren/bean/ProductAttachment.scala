package com.elneren.bean

import scala.beans.BeanProperty

/**
 * Only productId is a constructor field; the trait fields are set afterwards.
 */
class ProductAttachment(
		// id comes from HasId
		@BeanProperty var productId: Int
) extends HasId with HasDatetimeAudit with HasName with HasDescription with HasTitle with HasPosition {

	// No args constructor
	def this() = this(
	                 productId = 0
	         )
}
