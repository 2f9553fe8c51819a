/*
 * Summary of a batch of orders: stored counters and money totals sit beside four lists of
 * per-method payment summaries, and the derived figures are recomputed from them on every call.
 * Null money fields enter orderTotal and receivedPendingTotal through z, while the payment-summary
 * sums need their lists to be set. The all* checks compare progress counters with itemCount for
 * per-item steps and with packageCount for labels and invoices.
 */
package com.elneren.bean

import java.util.{ List => JavaList }
import com.pj.bean.Money
import scala.beans.BeanProperty
import scala.collection.JavaConversions._

class Batch (
		// id comes from HasId
		// name comes from HasName
        @BeanProperty var isLocked: Boolean,
        @BeanProperty var isActive: Boolean,
		@BeanProperty var orders: JavaList[BatchOrder],
		@BeanProperty var pendingPayments: JavaList[PaymentSummary],
		@BeanProperty var receivedPayments: JavaList[PaymentSummary],
		@BeanProperty var refundedPayments: JavaList[PaymentSummary],
		@BeanProperty var canceledPendingPayments: JavaList[PaymentSummary],
        @BeanProperty var orderCount: Int,
        @BeanProperty var itemCount: Int,
        @BeanProperty var itemQuantityCount: Int,
        @BeanProperty var itemTotal: Money,
        @BeanProperty var shippingTotal: Money,
        @BeanProperty var taxTotal: Money,
        @BeanProperty var orderDiscountTotal: Money,
        @BeanProperty var itemDiscountTotal: Money,
        @BeanProperty var exchangedItemTotal: Money,
        @BeanProperty var exchangedItemCount: Int,
        @BeanProperty var returnedItemTotal: Money,
        @BeanProperty var returnedItemCount: Int,
        @BeanProperty var unreceivedPaymentCount: Int,
        @BeanProperty var unreceivedPaymentTotal: Money,
        @BeanProperty var inventoryUpdatedCount: Int,
        @BeanProperty var emailSentCount: Int,
        @BeanProperty var membershipProcessedCount: Int,
		@BeanProperty var picklistPrintedCount: Int,
		@BeanProperty var packageCount: Int,
		@BeanProperty var invoicePrintedCount: Int,
		@BeanProperty var labelPrintedCount: Int

) extends HasId with HasName with HasDatetimeAudit {
	
	// No args constructor
	def this() = this(
				     isLocked = false,
	                 isActive = false,
	                 orders = null,
	                 pendingPayments = null,
	                 receivedPayments = null,
	                 refundedPayments = null,
	                 canceledPendingPayments = null,
	                 orderCount = 0,
	                 itemCount = 0,
	                 itemQuantityCount = 0,
	                 itemTotal = null,
	                 shippingTotal = null,
	                 taxTotal = null,
	                 orderDiscountTotal = null,
	                 itemDiscountTotal = null,
	                 exchangedItemTotal = null,
	                 exchangedItemCount = 0,
	                 returnedItemTotal = null,
	                 returnedItemCount = 0,
	                 unreceivedPaymentCount = 0,
	                 unreceivedPaymentTotal = null,
	                 inventoryUpdatedCount = 0,
					 emailSentCount = 0,
					 membershipProcessedCount = 0,
					 picklistPrintedCount = 0,
					 packageCount = 0,
					 invoicePrintedCount = 0,
					 labelPrintedCount = 0
	         )

	// summary computation methods
    def orderTotal = {
    	// Missing parts count as zero: itemTotal 10 with tax and shipping unset gives 10.
    	z(itemTotal).plus(z(taxTotal)).plus(z(shippingTotal))
    }

	/**
	 * Folds each summary amount into Money.zero with plus, so an empty list gives zero. The other
	 * three money totals repeat this over their own lists.
	 */
	def pendingTotal = {
		// TODO: replace with Money.sum
		var t = Money.zero
		for (s <- pendingPayments) { t = t.plus(s.amount) };
		t
	}

	/**
	 * Adds up each summary's count, so counts 2 and 3 give 5; the other count totals do the same
	 * for their own lists.
	 */
	def pendingCountTotal = {
		// TODO: replace with List.sum
		var t = 0
		for (s <- pendingPayments) { t = t + s.count };
		t
	}

	def receivedTotal = {
		// TODO: replace with Money.sum
		var t = Money.zero
		for (s <- receivedPayments) { t = t.plus(s.amount) };
		t
	}

	def receivedCountTotal = {
		// TODO: replace with List.sum
		var t = 0
		for (s <- receivedPayments) { t = t + s.count };
		t
	}

	def refundedTotal = {
		// TODO: replace with Money.sum
		var t = Money.zero
		for (s <- refundedPayments) { t = t.plus(s.amount) };
		t
	}

	def refundedCountTotal = {
		// TODO: replace with List.sum
		var t = 0
		for (s <- refundedPayments) { t = t + s.count };
		t
	}

	def canceledPendingTotal = {
		// TODO: replace with Money.sum
		var t = Money.zero
		for (s <- canceledPendingPayments) { t = t.plus(s.amount) };
		t
	}

	/**
	 * Subtracted from unreceivedPaymentCount by hasUnreceivedPendingPayments, so 3 unreceived and
	 * 3 canceled leaves nothing outstanding.
	 */
	def canceledPendingCountTotal = {
		// TODO: replace with List.sum
		var t = 0
		for (s <- canceledPendingPayments) { t = t + s.count };
		t
	}

	// helper methods
    def hasUnreceivedPendingPayments = unreceivedPaymentCount - canceledPendingCountTotal > 0

	/**
	 * The pending amount already received is the pending sum less what is still unreceived, with a
	 * null unreceived total read as zero; for example, 100 pending with 30 unreceived gives 70.
	 */
	def receivedPendingTotal = {
		pendingTotal.minus(z(unreceivedPaymentTotal))
	}

    // Uses >= so a counter that overshoots still counts as done; with itemCount 0, each per-item
    // check is true.
    def allEmailsSent = emailSentCount >= itemCount
    def allInventoryUpdated = inventoryUpdatedCount >= itemCount
	def allPicklistPrinted = picklistPrintedCount >= itemCount
    def allMembershipProcessed = membershipProcessedCount >= itemCount
    // Labels and invoices are counted per package, so these checks compare against packageCount
    // instead.
    def allLabelPrinted = labelPrintedCount >= packageCount
    def allInvoicePrinted = invoicePrintedCount >= packageCount

	// treats a missing amount as zero
	private def z(m: Money) = if (m == null) Money.zero else m
}
