package com.pj.service;

import com.pj.bean.Address;
import com.pj.bean.Money;
import com.pj.bean.OrderItem;
import com.pj.bean.OrderSource;
import com.pj.bean.OutOfInventoryException;
import com.pj.bean.PaymentAuthorization;
import com.pj.bean.Visitor;

import java.util.List;

/**
 * This service does the work of checkout.
 */
public interface CheckoutService {

	/**
	 * Checkout the visitor with a payment authorization, performing no other actions
	 * @param currentVisitor visitor checking out
	 * @param items order items to checkout
	 * @param src source of the order
	 * @param coupons coupons applied to the order
	 * @param shipAddress address to ship to
	 * @param billAddress address to bill to
	 * @param authorization payment authorization for the total amount of the order
	 * @return id of the new order created
	 */
	int checkout(
			Visitor currentVisitor, 
			List<OrderItem> items,
			OrderSource src,
			List<com.pj.bean.Coupon> coupons,
			Address shipAddress,
			Address billAddress,
			PaymentAuthorization authorization) throws OutOfInventoryException;

	/**
	 * Checkout the visitor with the specified payments
	 * @param currentVisitor visitor checking out
	 * @param items order items to checkout
	 * @param src source of the order
	 * @param coupons coupons applied to the order
	 * @param shipAddress address to ship to
	 * @param billAddress address to bill to
	 * @param payments payments for the order
	 * @param authorization payment authorization for the total amount of the order
	 * @return id of the new order created
	 */
	int checkout(
			Visitor currentVisitor, 
			List<OrderItem> items,
			OrderSource src,
			List<com.pj.bean.Coupon> coupons,
			Address shipAddress,
			Address billAddress,
			List<Payment> payments,
			PaymentAuthorization authorization) throws OutOfInventoryException;

	/**
	 * Returns the external id for a checkout
	 * @param visitorId id of the visitor checking out
	 * @return external id
	 */
	String externalId(int visitorId);
	
	/**
	 * This represents payment information for checkout.
	 */
	public static class Payment {
		/**
		 * Method and amount are set once in the constructor and have no setters, so a payment
		 * cannot be changed after it is created.
		 */
		private Method method;
		private Money amount;
		public Payment(Method method, Money amount) {
			super();
			this.method = method;
			this.amount = amount;
		}
		public Method getMethod() {
			return method;
		}
		public Money getAmount() {
			return amount;
		}
		/**
		 * Each constant keeps a lower-case name separate from the enum constant name; code that
		 * persists or compares methods by string should use getName, not name() or toString().
		 */
		public static enum Method {
			CASH("cash"),
			CHECK("check"),
			GC("gc"),
			MO("mo"),
			PROMO("promo"),
			EXCHANGE("exchange"),
			OTHER("other"),
			FREE("free");
			private String name;
			private Method(String name) {
				this.name = name;
			}
			public String getName() {
				return name;
			}
		}
	}
	
}
