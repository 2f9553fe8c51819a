/*
 * Adds to its gen-package base a constructor that sets the received payment id and amount.
 */
package com.pj.bean;

public class RefundedPayment extends com.pj.bean.gen.RefundedPayment 
{
    public RefundedPayment()
    {
    }
    
    public RefundedPayment(int receivedPaymentId, Money amount)
    {
        super();
        this.receivedPaymentId = receivedPaymentId;
        this.amount = amount;
    }
}
