/*
 * Pairs a product id with a cart-timeout plugin id and its parameter.
 */
package com.pj.bean

import scala.beans.BeanProperty

class CartTimeout(
	@BeanProperty var productId:Int,
	@BeanProperty var pluginId:String,
	@BeanProperty var parameter:String
	) extends Datable {

	def this() = this(0, null, null)
}
