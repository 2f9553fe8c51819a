package com.pj.bean;

/**
 * Represents the CouponRestriction object.
 *
 */
public class CouponRestriction extends com.pj.bean.gen.CouponRestriction
{
}
