/*
 * Holds an amount for a payment id. maxReceivable subtracts each received payment from it, so 100
 * less receipts of 30 and 20 leaves 50.
 */
package com.pj.bean;

public class PendingPayment extends com.pj.bean.gen.PendingPayment {

	public PendingPayment() {
		
	}
	
	public PendingPayment(int paymentId, Money amount) {
		this.paymentId = paymentId;
		this.amount = amount;
	}
	
	public Money maxReceivable() {
		Money r = amount;
		if (receivedPayments == null) {
			return r;
		}
		
		for (ReceivedPayment rp : receivedPayments) {
			r = r.minus(rp.getAmount());
		}
		
		return r;
	}
	
}
