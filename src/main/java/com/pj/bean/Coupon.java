package com.pj.bean;

/**
 * Represents the Coupon object.
 *
 */
public class Coupon extends com.pj.bean.gen.Coupon
{
}
