/*
 * Unchecked exception carrying a bean-package Coupon, named in full so it is not confused with
 * this package's Coupon interface.
 */
package com.pj.service;

public class CouponMaxUseException extends RuntimeException {
	private com.pj.bean.Coupon coupon;
	public CouponMaxUseException(com.pj.bean.Coupon coupon) {
		super();
		this.coupon = coupon;
	}
	public com.pj.bean.Coupon getCoupon() {
		return coupon;
	}
}
