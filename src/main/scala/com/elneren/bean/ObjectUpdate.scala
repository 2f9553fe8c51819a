/*
 * Mutable record pairing an object id with an update date and an integer flag, built through a
 * no-argument constructor or from an id alone, with the other fields left null or zero.
 */
package com.elneren.bean

import java.util.Date
import scala.beans.BeanProperty

class ObjectUpdate(
        @BeanProperty var objectId: Int,
        @BeanProperty var updatedDate: Date,
        @BeanProperty var flag: Int
) extends HasId {

	// No args constructor
	def this() = this(
		             objectId = 0,
	                 updatedDate = null,
	                 flag = 0
	         )

	/**
	 * Leaves updatedDate null and flag 0.
	 */
	def this(objectId: Int) = this(
		             objectId = objectId,
	                 updatedDate = null,
	                 flag = 0
	         )
}
