/*
 * Holds store-wide defaults as a mutable bean; defaultCartTimeout builds a CartTimeout for a given
 * product from the default timeout plugin id and parameter.
 */
package com.pj.bean

import scala.beans.BeanProperty

class AppConfig(
	@BeanProperty var defaultPaymentPluginId:String,
	@BeanProperty var defaultCartTimeoutPluginId:String,
	@BeanProperty var defaultCartTimeoutParameter:String,
	@BeanProperty var defaultStore:Store,
	@BeanProperty var currency:String
	) extends Datable with Serializable {

	def this() = this(null, null, null, null, null)

	def defaultCartTimeout(productId:Int) = new CartTimeout(productId, defaultCartTimeoutPluginId, defaultCartTimeoutParameter)
}
