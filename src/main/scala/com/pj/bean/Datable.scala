/*
 * Mixes creation and last-update timestamps into a bean; both start null.
 */
package com.pj.bean

import scala.beans.BeanProperty
import java.util.Date

trait Datable {
	@BeanProperty var creationDate:Date = null
	@BeanProperty var lastUpdatedDate:Date = null
}
