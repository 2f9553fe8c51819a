/*
 * Card payment contract. authorize takes raw card details, the amount, the visitor and the billing
 * and shipping addresses; capture and cancelAuthorization act on a PendingPayment, and refund acts
 * on a ReceivedPayment. Every operation reports back through a PaymentResult.
 */
package com.pj.plugin;

import com.pj.bean.Address;
import com.pj.bean.Money;
import com.pj.bean.PaymentResult;
import com.pj.bean.PendingPayment;
import com.pj.bean.ReceivedPayment;
import com.pj.bean.Visitor;

public interface PaymentPlugin extends Plugin {
	
	public PaymentResult authorize(String cardNumber, int expiryMonth, int expiryYear, String securityCode,
			String billingName, Money amount, Visitor visitor, Address billingAddress, Address shippingAddress);
	
	public PaymentResult capture(PendingPayment p, Money amount);
	
	public PaymentResult cancelAuthorization(PendingPayment p);
	
	public PaymentResult refund(ReceivedPayment p, Money amount);

}
