/*
 * Mixin adding a bean-style integer position, zero by default.
 */
package com.elneren.bean

import scala.beans.BeanProperty

trait HasPosition {
	@BeanProperty var position: Int = 0
}
