/*
 * Mixin adding a bean-style name string, null until assigned.
 */
package com.elneren.bean

import scala.beans.BeanProperty

trait HasName {
	@BeanProperty var name: String = null
}
