/*
 * Mixin adding a bean-style title string, null until assigned.
 */
package com.elneren.bean

import scala.beans.BeanProperty

trait HasTitle {
	@BeanProperty var title: String = null
}
