/*
 * One order within a batch, holding its items, payments, packages and order-level discounts; every
 * money and workflow figure is recomputed from those lists on each call. The discount, exchanges
 * and returns flags of total and itemTotal are passed unchanged to each item's own total. Null
 * shipping, tax and pending amounts count as zero, but the lists themselves must be set before any
 * method that iterates them.
 */
package com.elneren.bean

import com.pj.bean.{Address, Discount, Money, OrderItem, Payment, Package}
import java.util.{List => JavaList}
import scala.beans.BeanProperty
import scala.collection.JavaConversions._

class BatchOrder (
        @BeanProperty var externalId: String,
        @BeanProperty var visitorId: Int,
        @BeanProperty var firstName: String,
        @BeanProperty var lastName: String,
        @BeanProperty var email: String,
        @BeanProperty var items: JavaList[OrderItem],
        @BeanProperty var payments: JavaList[Payment],
        @BeanProperty var packages: JavaList[Package],
        @BeanProperty var discounts: JavaList[Discount],
        @BeanProperty var shippingAmount: Money,
        @BeanProperty var taxAmount: Money,
        @BeanProperty var shippingAddress: Address,
        @BeanProperty var isActive: Boolean
) extends HasId with HasDatetimeAudit {

	// No args constructor
	def this() = this(
	    	         externalId = null,
	    	         visitorId = 0,
	    	         firstName = null,
					 lastName = null,
					 email = null,
					 items = null,
					 payments = null,
					 packages = null,
					 discounts = null,
					 shippingAmount = null,
					 taxAmount = null,
					 shippingAddress = null,
	                 isActive = false
	         )

	/**
	 * The first non-empty choice wins: ("Ann", "Lee") gives "Ann Lee", ("Ann", null) gives "Ann",
	 * (null, "Lee") gives "Lee", then the email, then the placeholder.
	 */
	def name = {
		if (firstName != null && firstName != "") {
			if (lastName != null && lastName != "") firstName + " " + lastName
			else firstName
		} else if (lastName != null && lastName != "") lastName
		else if (email != null && email != "") email
		else "[[NO NAME]]"
	}

	// payment methods
	def total(discount: Boolean, exchanges: Boolean, returns: Boolean) = {
		var t = itemTotal(discount, exchanges, returns).plus(z(shippingAmount)).plus(z(taxAmount))
		// Only order-level discounts are subtracted here; the same flag also reaches each item's
		// total through itemTotal.
		if (discount)
			t = t.minus(orderDiscountTotal)
		t
	}
	
	def itemTotal(discount: Boolean, exchanges: Boolean, returns: Boolean) = {
		var t = Money.zero
		for (i <- items)
			t = t.plus(i.total(discount, exchanges, returns))
		t
	}
	
	def itemDiscountTotal = {
		// TODO: replace with Money.sum
		var t = Money.zero
		for (i <- items) {
			for (d <- i.getDiscounts) {
				t = t.plus(d.getAmount)
			}
		}
		t
	}
	
	def orderDiscountTotal = {
		// TODO: replace with Money.sum
		var t = Money.zero
		for (d <- discounts) {
			t = t.plus(d.getAmount)
		}
		t
	}

	/**
	 * A payment that reports a null received amount is skipped; refundedTotal treats null refunds
	 * the same way.
	 */
	def receivedTotal = {
		// TODO: replace with Money.sum
		var t = Money.zero
		for (p <- payments) {
			val money = p.totalReceived()
			if (money != null) {
				t = t.plus(money)
			}
		}
		t
	}
	
	def refundedTotal = {
		// TODO: replace with Money.sum
		var t = Money.zero
		for (p <- payments) {
			val money = p.totalRefunded()
			if (money != null) {
				t = t.plus(money)
			}
		}
		t
	}

	def hasUnreceivedPendingPayment: Boolean = {
		for (p <- payments) {
			// Returns at the first payment whose pending amount exceeds what it has received, with
			// nulls read as zero; for example, pending 50 with 20 received is true, and payments
			// with no pending entry are skipped.
			if (p.getPending != null && z(p.getPending.getAmount).gt(z(p.totalReceived)))
				return true
		}
		false
	}

	// workflow methods
	def hasUnstockedItem: Boolean = {
		// Stops at the first item missing the flag; an empty list gives false, as in the other
		// has* checks.
		for (i <- items) if (!i.getWorkflowStatus().isInventoryUpdated()) return true
		false
	}

	def hasUnsentEmail: Boolean = {
		for (i <- items) if (!i.getWorkflowStatus().isEmailSent()) return true
		false
	}

	def hasUnprintedLabel: Boolean = {
		for (p <- packages) if (!p.isLabelPrinted()) return true
		false
	}

	def hasUnpickedItem: Boolean = {
		for (i <- items) if (!i.getWorkflowStatus().isPicklistPrinted()) return true
		false
	}

	def totalItemQuantity = {
		var t = 0
		for (i <- items) t = t + i.getQuantity
		t
	}

	// treats a missing amount as zero
	private def z(m: Money) = if (m == null) Money.zero else m
}
