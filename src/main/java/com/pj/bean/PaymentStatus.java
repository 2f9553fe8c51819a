package com.pj.bean;

/**
 * A payment status lookup row.
 */
public class PaymentStatus extends LookupRow {
}
