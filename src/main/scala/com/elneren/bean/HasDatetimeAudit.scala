/*
 * Mixin adding creation and last-update dates, both null until set.
 */
package com.elneren.bean

import java.util.Date
import scala.beans.BeanProperty

trait HasDatetimeAudit {
	@BeanProperty var creationDate: Date = null
	@BeanProperty var lastUpdatedDate: Date = null
}
