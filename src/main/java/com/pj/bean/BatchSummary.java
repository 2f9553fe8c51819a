/*
 * Extends Batch with counts of batch progress, money totals and payment summaries grouped by
 * payment method. Every value is set from outside; nothing here derives them from the orders. The
 * areAll checks compare a progress count with orderItemCount or packageCount. The payment methods
 * fold one of four PaymentSummary lists into a count or a Money sum, and grandTotal adds whichever
 * of the item, shipping and tax totals are set. equals and hashCode come from Batch, so none of
 * these summary fields affect equality.
 */
package com.pj.bean;

import java.util.List;

import org.springframework.core.style.ToStringCreator;

public class BatchSummary extends Batch implements Bean {
	private int orderCount;
	private int orderItemCount;
	private int packageCount;
	/**
	 * packageShippedCount, labelPrintedCount and invoicePrintedCount are checked against
	 * packageCount. inventoryUpdatedCount, emailSentCount, membershipProcessedCount and
	 * picklistPrintedCount are checked against orderItemCount.
	 */
	private int packageShippedCount;
	private int inventoryUpdatedCount;
	private int emailSentCount;
	private int membershipProcessedCount;
	private int labelPrintedCount;
	private int picklistPrintedCount;
	private int invoicePrintedCount;
	/**
	 * Only stored and returned; no method here reads it.
	 */
	private int unreceivedPaymentCount;
	private Money itemTotal;
	private Money shippingTotal;
	private Money taxTotal;
	/**
	 * The two discount totals, and the returned and exchanged totals below, are only stored;
	 * grandTotal does not include them.
	 */
	private Money itemDiscountTotal;
	private Money orderDiscountTotal;
	private List<PaymentSummary> pendingPayments;
	private List<PaymentSummary> receivedPayments;
	private List<PaymentSummary> refundedPayments;
	private List<PaymentSummary> canceledPendingPayments;
	private int returnedItemCount;
	private int exchangedItemCount;
	private Money returnedItemTotal;
	private Money exchangedItemTotal;
	
	/**
	 * Count and Money total for one payment method. hasTotal and hasMethod report whether those
	 * fields are set. toString skips any null field: count 3 with no method or total prints
	 * "count: [3] ".
	 */
	public static class PaymentSummary {
		private PaymentMethod method;
		private int count;
		private Money total;
		
		public void setTotal(Money value) {
			this.total = value;
		}
		
		public Money getTotal() {
			return total;
		}
		
		public boolean hasTotal() {
			return (total != null);
		}
		
		public void setCount(int value) {
			this.count = value;
		}
		
		public int getCount() {
			return count;
		}
		
		public void setMethod(PaymentMethod value) {
			this.method = value;
		}
		
		public PaymentMethod getMethod() {
			return method;
		}
		
		public boolean hasMethod() {
			return (method != null);
		}
		
		@Override
		public String toString() {
			StringBuilder buf = new StringBuilder();
			if (total != null)
				buf.append("total: [" + total + "] ");
			buf.append("count: [" + count + "] ");
			if (method != null)
				buf.append("method: [" + method + "] ");
			return buf.toString();
		}
	}
	
	public void setOrderDiscountTotal(Money orderDiscountTotal) {
		this.orderDiscountTotal = orderDiscountTotal;
	}
	
	public Money getOrderDiscountTotal() {
		return orderDiscountTotal;
	}
	
	public void setItemDiscountTotal(Money itemDiscountTotal) {
		this.itemDiscountTotal = itemDiscountTotal;
	}
	
	public Money getItemDiscountTotal() {
		return itemDiscountTotal;
	}
	
	public void setExchangedItemTotal(Money exchangedItemTotal) {
		this.exchangedItemTotal = exchangedItemTotal;
	}
	
	public Money getExchangedItemTotal() {
		return exchangedItemTotal;
	}
	
	public void setReturnedItemTotal(Money returnedItemTotal) {
		this.returnedItemTotal = returnedItemTotal;
	}
	
	public Money getReturnedItemTotal() {
		return returnedItemTotal;
	}
	
	public void setExchangedItemCount(int exchangedItemCount) {
		this.exchangedItemCount = exchangedItemCount;
	}

	public int getExchangedItemCount() {
		return exchangedItemCount;
	}
	
	public void setReturnedItemCount(int returnedItemCount) {
		this.returnedItemCount = returnedItemCount;
	}
	
	public int getReturnedItemCount() {
		return returnedItemCount;
	}

	public void setItemTotal(Money itemTotal) {
		this.itemTotal = itemTotal;
	}
	
	public Money getItemTotal() {
		return itemTotal;
	}

	public void setShippingTotal(Money shippingTotal) {
		this.shippingTotal = shippingTotal;
	}
	
	public Money getShippingTotal() {
		return shippingTotal;
	}
	
	public void setTaxTotal(Money taxTotal) {
		this.taxTotal = taxTotal;
	}
	
	public Money getTaxTotal() {
		return taxTotal;
	}
	
	public void setPendingPayments(List<PaymentSummary> pendingPayments) {
		this.pendingPayments = pendingPayments;
	}
	
	/**
	 * Each has check is false for both a null list and an empty one.
	 */
	public boolean hasPendingPayments() {
		return (pendingPayments != null) && (!pendingPayments.isEmpty());
	}
	
	public boolean hasCanceledPendingPayments() {
		return (canceledPendingPayments != null) && (!canceledPendingPayments.isEmpty());
	}
	
	public boolean hasReceivedPayments() {
		return (receivedPayments != null) && (!receivedPayments.isEmpty());
	}
	
	public boolean hasRefundedPayments() {
		return (refundedPayments != null) && (!refundedPayments.isEmpty());
	}

	public List<PaymentSummary> getPendingPayments() {
		return pendingPayments;
	}
	
	public void setReceivedPayments(List<PaymentSummary> receivedPayments) {
		this.receivedPayments = receivedPayments;
	}
	
	public List<PaymentSummary> getReceivedPayments() {
		return receivedPayments;
	}

	/**
	 * Returns the first received summary whose method id and total currency both match, or null
	 * when the list is null or nothing matches. Each entry scanned must have a non-null method and
	 * total, or this throws NullPointerException.
	 */
	public PaymentSummary receivedPayments(int methodId, java.util.Currency currency) {
		if (receivedPayments == null) return null;
		for (PaymentSummary m : receivedPayments) {
			if ((m.getMethod().getId() == methodId)
					&& (m.getTotal().getCurrency().equals(currency)))
				return m;
		}
		return null;
	}

	public void setRefundedPayments(List<PaymentSummary> refundedPayments) {
		this.refundedPayments = refundedPayments;
	}
	
	public List<PaymentSummary> getRefundedPayments() {
		return refundedPayments;
	}
	
	
	public void setCanceledPendingPayments(List<PaymentSummary> canceledPendingPayments) {
		this.canceledPendingPayments = canceledPendingPayments;
	}
	
	public List<PaymentSummary> getCanceledPendingPayments() {
		return canceledPendingPayments;
	}

	public void setPackageShippedCount(int packageShippedCount) {
		this.packageShippedCount = packageShippedCount;
	}

	public int getPackageShippedCount() {
		return packageShippedCount;
	}
	
	public void setPackageCount(int packageCount) {
		this.packageCount = packageCount;
	}

	public int getPackageCount() {
		return packageCount;
	}
	
	public void setInvoicePrintedCount(int invoicePrintedCount) {
		this.invoicePrintedCount = invoicePrintedCount;
	}

	public int getInvoicePrintedCount() {
		return invoicePrintedCount;
	}
	
	public void setOrderCount(int orderCount) {
		this.orderCount = orderCount;
	}
	
	public void setUnreceivedPaymentCount(int unreceivedPaymentCount) {
		this.unreceivedPaymentCount = unreceivedPaymentCount;
	}
	
	public int getUnreceivedPaymentCount() {
		return unreceivedPaymentCount;
	}

	/**
	 * @return The number of orders in the batch.
	 */
	public int getOrderCount() {
		return orderCount;
	}
	
	public void setOrderItemCount(int orderItemCount) {
		this.orderItemCount = orderItemCount;
	}
	/**
	 * @return The number of order items in the batch.
	 */
	public int getOrderItemCount() {
		return orderItemCount;
	}

	/**
	 * @param emailSentCount The number of order items with e-mails sent.
	 */
	public void setEmailSentCount(int emailSentCount) {
		this.emailSentCount = emailSentCount;
	}
	
	/**
	 * @return The number of order items with e-mails sent.
	 */
	public int getEmailSentCount() {
		return emailSentCount;
	}
	
	/**
	 * @param membershipProcessedCount The number of order items with memberships processed.
	 */
	public void setMembershipProcessedCount(int membershipProcessedCount) {
		this.membershipProcessedCount = membershipProcessedCount;
	}
	
	/**
	 * @return The number of order items with memberships processed.
	 */
	public int getMembershipProcessedCount() {
		return membershipProcessedCount;
	}
	
	/**
	 * @param picklistPrintedCount The number of order items with picklists printed.
	 */
	public void setPicklistPrintedCount(int picklistPrintedCount) {
		this.picklistPrintedCount = picklistPrintedCount;
	}
	
	/**
	 * @return The number of order items with picklists printed.
	 */
	public int getPicklistPrintedCount() {
		return picklistPrintedCount;
	}
	
	/**
	 * @param inventoryUpdatedCount The number of order items with inventory updated.
	 */
	public void setInventoryUpdatedCount(int inventoryUpdatedCount) {
		this.inventoryUpdatedCount = inventoryUpdatedCount;
	}
	
	/**
	 * @return The number of order items with inventory updated.
	 */
	public int getInventoryUpdatedCount() {
		return inventoryUpdatedCount;
	}
	
	/**
	 * @param labelPrintedCount The number of packages with labels printed.
	 */
	public void setLabelPrintedCount(int labelPrintedCount) {
		this.labelPrintedCount = labelPrintedCount;
	}
	
	/**
	 * @return The number of packages with labels printed.
	 */
	public int getLabelPrintedCount() {
		return labelPrintedCount;
	}
	
	/**
	 * Equal counts mean done, so zero of zero items returns true. Four emails sent out of five
	 * order items returns false.
	 */
	public boolean areAllEmailsSent() {
		return emailSentCount == orderItemCount;
	}
	
	public boolean areAllInventoriesUpdated() {
		return inventoryUpdatedCount == orderItemCount;
	}
	
	public boolean areAllMembershipsProcessed() {
		return membershipProcessedCount == orderItemCount;
	}
	
	/**
	 * Labels, invoices and shipped packages are measured per package, not per order item.
	 */
	public boolean areAllLabelsPrinted() {
		return labelPrintedCount == packageCount;
	}
	
	public boolean areAllPicklistsPrinted() {
		return picklistPrintedCount == orderItemCount;
	}
	
	public boolean areAllInvoicesPrinted() {
		return invoicePrintedCount == packageCount;
	}
	
	public boolean areAllPackagesShipped() {
		return packageShippedCount == packageCount;
	}
	
	/**
	 * Adds up each summary's count, with 0 for a null or empty list; counts of 2 and 3 give 5. The
	 * three methods below work the same way on their own lists.
	 */
	public int pendingTotalCount() {
		if (pendingPayments == null) return 0;
		int total = 0;
		for (PaymentSummary m : pendingPayments) {
			total += m.getCount();
		}
		return total;
	}
	
	public int canceledPendingTotalCount() {
		if (canceledPendingPayments == null) return 0;
		int total = 0;
		for (PaymentSummary m : canceledPendingPayments) {
			total += m.getCount();
		}
		return total;
	}
	
	public int receivedTotalCount() {
		if (receivedPayments == null) return 0;
		int total = 0;
		for (PaymentSummary m : receivedPayments) {
			total += m.getCount();
		}
		return total;
	}

	public int refundedTotalCount() {
		if (refundedPayments == null) return 0;
		int total = 0;
		for (PaymentSummary m : refundedPayments) {
			total += m.getCount();
		}
		return total;
	}

	/**
	 * Starts from the first entry's total and adds each later total with Money.plus, in list
	 * order. Returns null, not a zero amount, when the list is null or empty. With a single entry
	 * it returns that entry's Money object itself.
	 */
	public Money pendingTotal() {
		if (pendingPayments == null) return null;
		Money total = null;
		for (PaymentSummary m : pendingPayments) {
			if (total == null) {
				total = m.getTotal();
			} else {
				total = total.plus(m.getTotal());
			}
		}
		return total;
	}
	
	/**
	 * Same fold as pendingTotal, over the canceled pending payments.
	 */
	public Money canceledPendingTotal() {
		if (canceledPendingPayments == null) return null;
		Money total = null;
		for (PaymentSummary m : canceledPendingPayments) {
			if (total == null) {
				total = m.getTotal();
			} else {
				total = total.plus(m.getTotal());
			}
		}
		return total;
	}
	
	/**
	 * Same fold as pendingTotal, over the received payments.
	 */
	public Money receivedTotal() {
		if (receivedPayments == null) return null;
		Money total = null;
		for (PaymentSummary m : receivedPayments) {
			if (total == null) {
				total = m.getTotal();
			} else {
				total = total.plus(m.getTotal());
			}
		}
		return total;
	}
	
	/**
	 * Same fold as pendingTotal, over the refunded payments.
	 */
	public Money refundedTotal() {
		if (refundedPayments == null) return null;
		Money total = null;
		for (PaymentSummary m : refundedPayments) {
			if (total == null) {
				total = m.getTotal();
			} else {
				total = total.plus(m.getTotal());
			}
		}
		return total;
	}
	
	/**
	 * Adds the non-null totals in the order item, shipping, tax, and returns null only when all
	 * three are null. With item and tax set and shipping null, the result is
	 * itemTotal.plus(taxTotal).
	 */
	public Money grandTotal() {
		if (itemTotal != null) {
			if (shippingTotal != null) {
				if (taxTotal != null) {
					return itemTotal.plus(shippingTotal).plus(taxTotal);
				} else {
					return itemTotal.plus(shippingTotal);
				}
			} else if (taxTotal != null) {
				return itemTotal.plus(taxTotal);
			} else {
				return itemTotal;
			}
		} else if (shippingTotal != null) {
			if (taxTotal != null) {
				return shippingTotal.plus(taxTotal);
			} else {
				return shippingTotal;
			}
		} else if (taxTotal != null) {
			return taxTotal;
		}
		return null;
	}
	
	@Override
	public String toString() {
		// Nests Batch's string under "batch" and adds the counts only; money totals and payment
		// lists are left out.
		ToStringCreator c = new ToStringCreator(this);
		c.append("batch", super.toString());
		c.append("orderCount", orderCount);
		c.append("orderItemCount", orderItemCount);
		c.append("packageCount", packageCount);
		c.append("emailSentCount", emailSentCount);
		c.append("labelPrintedCount", labelPrintedCount);
		c.append("inventoryUpdatedCount", inventoryUpdatedCount);
		c.append("picklistPrintedCount", picklistPrintedCount);
		c.append("packageShippedCount", packageShippedCount);
		c.append("invoicePrintedCount", invoicePrintedCount);
		c.append("membershipProcessedCount", membershipProcessedCount);
		return c.toString();
	}
}
