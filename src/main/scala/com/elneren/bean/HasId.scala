package com.elneren.bean

import scala.beans.BeanProperty

// TODO: remove ID from here!!!
trait HasId {
	/**
	 * Starts at 0 until assigned; BeanProperty adds getId and setId for bean-style access.
	 */
	@BeanProperty var id: Int = 0
}
