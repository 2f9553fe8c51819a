package com.pj.plugin;

import com.pj.bean.Address;
import com.pj.bean.Money;
import com.pj.bean.PaymentResult;
import com.pj.bean.PendingPayment;
import com.pj.bean.ReceivedPayment;
import com.pj.bean.Visitor;

/**
 * Stand-in for the card gateway behind PaymentPlugin, a billing service that can't be had here:
 * it declines every authorization, capture, cancel and refund, unless a test's own call sets it
 * to approve (setApprove(true)).
 */
public class CardGatewayPlugin extends PluginAdapter implements PaymentPlugin {

	private boolean approve;

	public CardGatewayPlugin() {
		super("card_gateway");
	}

	public void setApprove(boolean approve) {
		this.approve = approve;
	}

	public PaymentResult authorize(String cardNumber, int expiryMonth, int expiryYear, String securityCode,
			String billingName, Money amount, Visitor visitor, Address billingAddress, Address shippingAddress) {
		return result();
	}

	public PaymentResult capture(PendingPayment p, Money amount) {
		return result();
	}

	public PaymentResult cancelAuthorization(PendingPayment p) {
		return result();
	}

	public PaymentResult refund(ReceivedPayment p, Money amount) {
		return result();
	}

	private PaymentResult result() {
		PaymentResult r = new PaymentResult();
		r.setSuccess(approve);
		r.setReject(!approve);
		r.setMessage(approve ? "Approved by the stand-in gateway" : "Declined: no card gateway here");
		return r;
	}
}
