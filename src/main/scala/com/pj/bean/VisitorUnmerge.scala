/*
 * Records when a visitor merge, referenced by id, was undone.
 */
package com.pj.bean

import scala.beans.BeanProperty

import java.util.Date

class VisitorUnmerge (
	@BeanProperty var visitorMergeId:Int,
	@BeanProperty var unmergeDate:Date
	) extends Beanable {

	def this() = this(0, null)
}
