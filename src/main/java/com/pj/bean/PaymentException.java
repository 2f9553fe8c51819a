package com.pj.bean;

/**
 * A payment could not be authorised, captured or refunded.
 */
public class PaymentException extends RuntimeException {

    public PaymentException(String message) {
        super(message);
    }
}
