package com.elneren.bean

import scala.beans.BeanProperty

/**
 * Links two products by id; ordering uses HasPosition's position.
 */
class RelatedProduct (
		// id comes from HasId
		@BeanProperty var productId: Int,
        @BeanProperty var relatedProductId: Int
) extends HasId with HasDatetimeAudit with HasPosition {

	// No args constructor
	def this() = this(
	                 productId = 0,
	                 relatedProductId = 0
	         )
}
