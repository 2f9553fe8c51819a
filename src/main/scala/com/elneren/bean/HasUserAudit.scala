/*
 * Mixin adding ids of the creating and last-updating users, zero by default.
 */
package com.elneren.bean

import scala.beans.BeanProperty

trait HasUserAudit {
	@BeanProperty var creationUserId: Int = 0
	@BeanProperty var lastUpdatedUserId: Int = 0
}
