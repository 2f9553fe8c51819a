package com.pj.bean;

/**
 * Represents the CouponType object.
 *
 */
public class CouponType extends com.pj.bean.gen.CouponType
{
}
