package com.pj.bean;

/**
 * A payment processor lookup row.
 */
public class PaymentProcessor extends com.pj.bean.gen.Domain {
}
