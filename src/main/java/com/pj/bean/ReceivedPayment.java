/*
 * Adds to its gen-package base a constructor that sets the payment id, pending payment id and
 * amount.
 */
package com.pj.bean;

public class ReceivedPayment extends com.pj.bean.gen.ReceivedPayment 
{
    public ReceivedPayment()
    {
    }
    
    public ReceivedPayment(int paymentId, int pendingPaymentId, Money amount)
    {
        super();
        this.paymentId = paymentId;
        this.pendingPaymentId = pendingPaymentId;
        this.amount = amount;
    }
}
