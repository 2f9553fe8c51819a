package com.pj.service;

import com.pj.bean.Address;
import com.pj.bean.Money;
import com.pj.bean.PaymentAuthorization;
import com.pj.bean.PaymentMethod;
import com.pj.bean.PendingPayment;
import com.pj.bean.ReceivedPayment;
import com.pj.bean.Visitor;

/**
 * This service does the actual work of dealing with payments, only uses the
 * gateway and doesn't do any other work (such as creating a pending payment)
 */
public interface PaymentService {

	/**
	 * Authorizes the payment for the card
	 * @param creditCardNumber credit card number        
	 * @param expirationMonth expiration month
	 * @param expirationYear expiration year
	 * @param cvc card verification code, can be cid or cvv2
	 * @param amount amount to authorize
	 * @param nameOnCard name on the card
	 * @param cardOwner card owner
	 * @param billingAddress billing address for the card
	 * @param shippingAddress shipping address for the card
	 * @return the payment authorization
	 */
	PaymentAuthorization authorize(
			String creditCardNumber,
			int expirationMonth,
			int expirationYear,
			String cvc,
			String nameOnCard,
			Money amount,
			Visitor cardOwner,
			Address billingAddress,
			Address shippingAddress);

	/**
	 * Creates a pending payment (calls the gateway to authorize payment)
	 * @param authorization authorization to create the pending payment for
	 * @param orderId id of the order this payment is for
	 * @return id of the new pending payment
	 */
	int createPending(PaymentAuthorization authorization, int orderId);

	/**
	 * Creates a received payment (calls the gateway to create the received payment)
	 * @param pm payment method used
	 * @param orderId id of the order this payment is for
	 * @param amount amount received for this order
	 * @return id of the new received payment
	 */
	int createReceived(PaymentMethod pm, int orderId, Money amount);

	/**
	 * Captures the payment (calls the gateway to capture authorization)
	 * @param pendingPayment pending payment to capture
	 * @param amount amount to capture
	 * @return id of the new received payment created
	 */
	int capture(PendingPayment pendingPayment, Money amount);

	/**
	 * Cancels a pending payment
	 * @param pendingPayment pending payment to cancel
	 * @return id of the received payment created
	 */
	int cancelPending(PendingPayment pendingPayment);

	/**
	 * Creates a refund (calls the gateway to create the refund)
	 * @param receivedPayment received payment to refund
	 * @param amount amount to refund
	 * @return id of the new received payment created
	 */
	int refund(ReceivedPayment receivedPayment, Money amount);
	
}
