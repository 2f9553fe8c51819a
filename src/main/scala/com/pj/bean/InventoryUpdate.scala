/*
 * Carries quantity and reserved counts for one unit, with creation and update dates.
 */
package com.pj.bean

import scala.beans.BeanProperty

class InventoryUpdate(
	@BeanProperty var unitId:Int,
	@BeanProperty var quantity:Int,
	@BeanProperty var reserved:Int
	) extends Datable {
	def this() = this(0, 0, 0)
}
