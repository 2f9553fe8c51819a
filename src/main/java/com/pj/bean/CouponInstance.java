package com.pj.bean;

/**
 * Represents the CouponInstance object.
 *
 */
public class CouponInstance extends com.pj.bean.gen.CouponInstance
{
}
