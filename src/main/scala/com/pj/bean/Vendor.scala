/*
 * A purchase-order vendor bean whose active flag also has a setActive setter.
 */
package com.pj.bean

import com.elneren.bean.Searchable

import scala.beans.BeanProperty

/**
 * A vendor that purchase orders go to.
 */
class Vendor(
	@BeanProperty var name:String,
	@BeanProperty var description:String,
	@BeanProperty var isActive:Boolean
) extends Beanable with Searchable {

	/**
	 * Leaves name and description null and the vendor inactive.
	 */
	def this() = this(null, null, false)

	def setActive(active:Boolean) { isActive = active }
}
