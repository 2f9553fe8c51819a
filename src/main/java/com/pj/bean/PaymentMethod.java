package com.pj.bean;

/**
 * A payment method lookup row, such as cc, cash or check.
 */
public class PaymentMethod extends LookupRow {
}
