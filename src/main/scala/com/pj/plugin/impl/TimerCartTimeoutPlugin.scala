/*
 * Cart-timeout plugin that expires an item once a configured length of time has passed since its
 * creation date. The parameter is a count plus a unit letter (s, m, h or d, in either case),
 * checked by isParameterValid and parsed by isUnitExpired through the same regex.
 */
package com.pj.plugin.impl

import java.util.{Calendar, Date, GregorianCalendar}
import com.elneren.util.Logger
import com.pj.bean.CartItem
import com.pj.plugin.{PluginAdapter, CartTimeoutPlugin}

class TimerCartTimeoutPlugin extends PluginAdapter(
    "cart-timeout.timer"
) with CartTimeoutPlugin with Logger {

    // a count followed by a unit: s, m, h or d
    val timeLengthRegex = """^(?i)(\d+)([shmd])$""".r

    def isUnitExpired(item:CartItem, param:String):Boolean = param match {
        case timeLengthRegex(nStr, t) => {
            val n = Integer.parseInt(nStr)

            val cal = new GregorianCalendar
            cal.setTime(item.creationDate)

            // Example: parameter 90m and a creation time of 10:00 give a deadline of 11:30; the
            // item is expired once the current time is after that.
            t.toLowerCase match {
                case "s" => cal.add(Calendar.SECOND, n)
                case "m" => cal.add(Calendar.MINUTE, n)
                case "h" => cal.add(Calendar.HOUR, n)
                case "d" => cal.add(Calendar.DATE, n)
                case _ => throw new RuntimeException("Bad parameter: " + param)
            }

            cal.getTime.before(new Date)
        }

        // Parameters that do not match the regex throw rather than count as expired or not.
        case _ => throw new RuntimeException("Bad parameter: " + param)
    }

    def getExpiredMessage(item:CartItem):String = throw new IllegalStateException(
        "This method should never be called"
    )

    def isParameterValid(param:String):Boolean = {
        if (param == null) false
        else timeLengthRegex.findFirstMatchIn(param) match {
            case None => false
            case _ => true
        }
    }

    def getParameterHint:String = "com.elneren.plugin.cart-timeout.timer.hint"
}
