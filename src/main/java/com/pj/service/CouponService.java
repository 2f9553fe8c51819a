package com.pj.service;

import com.pj.bean.Address;
import com.pj.bean.CurrencyAmount;
import com.pj.bean.Money;
import com.pj.bean.Order;
import com.pj.bean.OrderItem;

import java.util.List;

/**
 * This service does whatever is needed for coupons.
 */
public interface CouponService {

	/**
	 * Returns the total discount coupon and points credit (should not be negative)
	 * @param order order (cannot be null)
	 * @return the total discount coupon and points credit
	 */
	CurrencyAmount getDiscount(Order order, List<com.pj.bean.Coupon> coupons);

	/**
	 * Returns the per item discount
	 * @param couponId id of the coupon to apply
	 * @param order order with at the very least visitor attached
	 * @return the per item discount
	 */
	Money orderDiscount(int couponId, Order order);

	/**
	 * Returns the per item discount
	 * @param couponId id of the coupon to apply
	 * @param items order items to calculate discounts for
	 * @return the per item discount
	 */
	Money orderDiscount(int couponId, List<OrderItem> items);

	/**
	 * Returns the per item discount
	 * @param item order item
	 * @return the per item discount
	 */
	CurrencyAmount getPerItemDiscount(OrderItem item, List<com.pj.bean.Coupon> coupons);

	/**
	 * Returns the per item discount total
	 * @param item order item
	 * @return the per item discount total
	 */
	CurrencyAmount getTotalItemDiscount(OrderItem item, List<com.pj.bean.Coupon> coupons);

	/**
	 * Calculates and stores a per item discount
	 * @param couponId id of the coupon to apply
	 * @param unitId id of the unit the discount applies to
	 * @param pricePerUnit price of one unit
	 * @return the discount
	 */
	Money itemDiscount(int couponId, int unitId, Money pricePerUnit);

	/**
	 * Calculates and stores an item discount total
	 * @param couponId id of the coupon to apply
	 * @param unitId id of the unit the discount applies to
	 * @param quantity number of units
	 * @param pricePerUnit price of one unit
	 * @return the discount total
	 */
	public Money itemDiscountTotal(int couponId, int unitId, int quantity, Money pricePerUnit);

	/**
	 * Returns the total discount (should not be negative)
	 * @param order order (cannot be null)
	 * @return the total discount
	 */
	CurrencyAmount getTotalDiscount(Order order, List<com.pj.bean.Coupon> coupons);

	/**
	 * Returns the tax for the items with the coupons applied
	 */
	Money getTax(List<OrderItem> items, Address billingAddress, Money shipping, List<com.pj.bean.Coupon> coupons);

	/**
	 * Returns the grand total
	 * @param order order
	 * @return the grand total
	 */
	CurrencyAmount getGrandTotal(Order order, List<com.pj.bean.Coupon> coupons);
	
}
