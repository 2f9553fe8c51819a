package com.pj.bean;

/**
 * A credit card type lookup row.
 */
public class CreditCardType extends com.pj.bean.gen.Domain {
}
