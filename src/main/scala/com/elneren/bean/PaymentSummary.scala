/*
 * Groups a money amount and a count for one payment method; Batch sums these lists for its payment
 * totals.
 */
package com.elneren.bean

import com.pj.bean.{Money, PaymentMethod}
import scala.beans.BeanProperty

class PaymentSummary (
        @BeanProperty var amount: Money,
        @BeanProperty var count: Int,
        @BeanProperty var method: PaymentMethod
) {
	// No args constructor
	def this() = this(
	                 amount = null,
	                 count = 0,
	                 method = null
	         )
}
