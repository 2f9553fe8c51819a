/*
 * Mixin adding a bean-style description string, null until assigned.
 */
package com.elneren.bean

import scala.beans.BeanProperty

trait HasDescription {
	@BeanProperty var description: String = null
}
