/*
 * Adds a constructor that sets the inherited pendingPaymentId field; the generated base supplies
 * everything else.
 */
package com.pj.bean;

public class CanceledPendingPayment extends com.pj.bean.gen.CanceledPendingPayment {
	public CanceledPendingPayment() {}
	
	public CanceledPendingPayment(int pendingPaymentId) {
		this.pendingPaymentId = pendingPaymentId;
	}
}
