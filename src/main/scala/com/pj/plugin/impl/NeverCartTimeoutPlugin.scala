/*
 * Cart-timeout plugin, registered under the ID in its companion object, that treats every cart
 * item as never expiring and accepts any parameter.
 */
package com.pj.plugin.impl

import com.elneren.util.Logger
import com.pj.bean.CartItem
import com.pj.plugin.CartTimeoutPlugin
import com.pj.plugin.PluginAdapter

class NeverCartTimeoutPlugin extends PluginAdapter(NeverCartTimeoutPlugin.ID)
    with CartTimeoutPlugin with Logger {

    def isUnitExpired(item:CartItem, parameter:String):Boolean = false

    /**
     * Because isUnitExpired always returns false, no expiry message is expected here, so reaching
     * it throws.
     */
    def getExpiredMessage(item:CartItem):String = throw new IllegalStateException(
        "This method should never be called"
    )

    def isParameterValid(param:String):Boolean = true

    def getParameterHint:String = "com.elneren.plugin.cart-timeout.never.hint"
}

object NeverCartTimeoutPlugin {
    val ID = "cart-timeout.never"
}
