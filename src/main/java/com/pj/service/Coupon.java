package com.pj.service;

import com.pj.bean.CurrencyAmount;
import com.pj.bean.Order;
import com.pj.bean.OrderItem;

/**
 * By implementing this interface, a class will provide statically loaded logic
 * for a specific type of coupon. For more customized logic or logic in 
 * different languages, use the ScriptService to load dynamic logic. Please use
 * the appropriate annotation to let the Spring context know that it should 
 * create a bean for this class, as it won't find it normally.
 */
public interface Coupon {

	/**
	 * Returns the discount amount for orders that match this coupon's logic.
	 * 
	 * @param order order under consideration
	 * 
	 * @param params parameters for the coupon code
	 *   
	 * @return the discount amount for orders that match this coupon's logic
	 */
	CurrencyAmount orderDiscount(Order order, String params);

	/**
	 * Returns the discount amount for items that match this coupon's logic.
	 * 
	 * @param item item under consideration
	 * 
	 * @param params parameters for the coupon code
	 *   
	 * @return the discount amount for items that match this coupon's logic
	 */
	CurrencyAmount perItemDiscount(OrderItem item, String params);

	/**
	 * Returns whether the coupon parameters are valid
	 * 
	 * @param params coupon parameter string
	 *   
	 * @return whether the coupon parameters are valid
	 */
	boolean isParameterValid(String params);

}
