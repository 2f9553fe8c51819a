/*
 * Adds queries over a payment's refunds, received payments and pending amount: whether it is paid
 * in full, the sums refunded and received, and how much more can be received. Both sums return
 * null, not zero, when their list is null or empty, so callers check before use.
 */
package com.pj.bean;

public class Payment extends com.pj.bean.gen.Payment {

	public boolean hasRefunds() {
		return (refunds != null && !refunds.isEmpty());
	}
	
	public boolean hasReceives() {
		return (receives != null && !receives.isEmpty());
	}
	
	public boolean hasReceived(int id) {
		if (!hasReceives()) {
			return false;
		}
		
		for (ReceivedPayment p : receives) {
			if (p.getId() == id) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * No pending amount counts as paid. With a pending 50, receipts of 20 and 30 sum to 50 and
	 * pass gte, while a receipt of 20 alone returns false.
	 */
	public boolean isPaidInFull() {
		if (!hasPending()) {
			return true;
		}
		
		if (!hasReceives() && pending.getAmount().getAmount().intValue() > 0) {
			return false;
		}
		
		if (totalReceived() != null && totalReceived().gte(pending.getAmount())) {
			return true;
		}
				
		return false;
	}
	
	public Money totalRefunded() {
		if (!hasRefunds()) {
			return null;
		}
		
		Money m = null;
		for (RefundedPayment rp : refunds) {
			if (m == null) {
				m = rp.getAmount();
			} else {
				m = m.plus(rp.getAmount());
			}
		}
		
		return m;
	}
	
	public Money totalReceived() {
		if (!hasReceives()) {
			return null;
		}
		
		Money m = null;
		for (ReceivedPayment rp : receives) {
			if (m == null) {
				m = rp.getAmount();
			} else {
				m = m.plus(rp.getAmount());
			}
		}
		
		return m;
	}
	
	/**
	 * A paid-in-full payment gives zero in the payment's currency. Otherwise it returns the
	 * pending amount less the received sum, or the whole pending amount when nothing was received.
	 */
	public Money maxReceivable() {
		if (isPaidInFull()) {
			return new Money(0, currency());
		}
		
		Money totalReceived = totalReceived();
		if (totalReceived == null) {
			return pending.getAmount();
		}
		
		return pending.getAmount().minus(totalReceived);
	}
	
	/**
	 * Prefers the pending amount's currency, then the first received payment's currency; returns
	 * null when neither exists.
	 */
	public java.util.Currency currency() {
		if (pending != null) {
			return pending.getAmount().getCurrency();
		}
		
		if (receives != null) {
			for (ReceivedPayment rp : receives) {
				return rp.getAmount().getCurrency();
			}
		}
		
		return null;
	}
}
