/*
 * Mutable category bean forming a tree through children and parentId; the @field meta-annotations
 * put the validation constraints on the fields, and the store is validated in turn.
 */
package com.pj.bean

import scala.annotation.meta.field
import scala.beans.BeanProperty
import javax.validation.constraints._
import javax.validation.Valid

class BrowseCategory(
	@(NotNull @field) @(Valid @field) @BeanProperty var store:Store,
	@(NotNull @field) @BeanProperty var name:String,
	@(NotNull @field) @BeanProperty var description:String,
	@BeanProperty var children:List[BrowseCategory],
	@BeanProperty var parentId:Integer,
	@BeanProperty var displayPosition:Int
	) extends Beanable {

	def this() = this(null, null, null, Nil, null, 0)
}
