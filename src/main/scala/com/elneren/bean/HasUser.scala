/*
 * Mixin adding a bean-style userId field, zero until assigned.
 */
package com.elneren.bean

import scala.beans.BeanProperty

trait HasUser {
	@BeanProperty var userId: Int = 0
}
