/*
 * Records a source visitor merged into a destination visitor at a date, with the VisitorUnmerge
 * record linked to it.
 */
package com.pj.bean

import com.elneren.bean.BareVisitor

import java.util.Date
import scala.beans.BeanProperty

class VisitorMerge (
	@BeanProperty var sourceVisitor:BareVisitor,
	@BeanProperty var destVisitor:BareVisitor,
	@BeanProperty var mergeDate:Date,
	@BeanProperty var unmerge:VisitorUnmerge
	) extends Beanable {

	def this() = this(null, null, null, null)
}
