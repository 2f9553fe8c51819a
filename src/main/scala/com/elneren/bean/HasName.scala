package com.elneren.bean

import scala.reflect.BeanProperty

trait HasName {
	/**
	 * Null until set; AppVariable assigns it from its constructor argument.
	 */
	@BeanProperty var name: String = null
}
