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
	 * @param orderId id of order to apply discount to
	 * @param order order with at the very least visitor attached
	 * @return the per item discount
	 */
	Money orderDiscount(int orderId, Order order);

	/**
	 * Returns the per item discount
	 * @param orderId id of order to apply discount to
	 * @param items order items to calculate discounts for
	 * @return the per item discount
	 */
	Money orderDiscount(int orderId, List<OrderItem> items);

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
	 * @param itemId id of item the discount applies to or 0 if it applies to the whole order
	 * @param userId id of the user creating this discount
	 * @param discount calculated discount per item
	 * @return the discount
	 */
	Money itemDiscount(int itemId, int userId, Money discount);

	/**
	 * Calculates and stores an item discount total
	 * @param itemId id of item the discount applies to or 0 if it applies to the whole order
	 * @param userId id of the user creating this discount
	 * @param discount calculated discount per item
	 * @return the discount total
	 */
	public Money itemDiscountTotal(int itemId, int userId, int txUnitAmount, Money discount);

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
