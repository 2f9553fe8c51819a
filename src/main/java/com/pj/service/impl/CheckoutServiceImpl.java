/*
 * Turns a visitor's cart into a stored order. It picks a shipping type by destination country,
 * prices shipping and tax, creates the order, and records a pending authorized payment and any
 * received payments. It then reserves purchasable stock for tracked products and records each
 * coupon's discounts and use count. The shorter checkout overload delegates with no payments.
 * externalId gives the order a reference when no authorization supplies one.
 */
package com.pj.service.impl;

import com.pj.bean.Address;
import com.pj.bean.Coupon;
import com.pj.bean.CurrencyAmount;
import com.pj.bean.InventoryUpdates;
import com.pj.bean.Order;
import com.pj.bean.OrderItem;
import com.pj.bean.OrderSource;
import com.pj.bean.OutOfInventoryException;
import com.pj.bean.PaymentAuthorization;
import com.pj.bean.PaymentMethod;
import com.pj.bean.Product;
import com.pj.bean.Visitor;
import com.pj.model.CouponModel;
import com.pj.model.OrderQuery;
import com.pj.service.CheckoutService;
import com.pj.service.CouponMaxUseException;
import com.pj.service.CouponService;
import com.pj.service.OrderService;
import com.pj.service.PaymentService;
import com.pj.service.ProductService;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Service API to ease the checkout process.
 *
 */

public class CheckoutServiceImpl implements CheckoutService {

	private static final Log log = LogFactory.getLog(CheckoutServiceImpl.class);

	private CouponModel couponModel;
	private CouponService couponService;
	private OrderQuery orderQuery;
	private OrderService orderService;
	private PaymentService paymentService;
	private ProductService productService;


	public void setCouponModel(CouponModel couponModel) {
		this.couponModel = couponModel;
	}

	public void setCouponService(CouponService couponService) {
		this.couponService = couponService;
	}

	public void setOrderQuery(OrderQuery orderQuery) {
		this.orderQuery = orderQuery;
	}

	public void setOrderService(OrderService orderService) {
		this.orderService = orderService;
	}

	public void setPaymentService(PaymentService paymentService) {
		this.paymentService = paymentService;
	}

	public void setProductService(ProductService productService) {
		this.productService = productService;
	}

	/**
	 * Same as the full checkout with a null payments list.
	 */
	public int checkout(Visitor visitor, List<OrderItem> items,
			OrderSource source, List<Coupon> coupons,
			Address shipping, Address billing,
			PaymentAuthorization auth) throws OutOfInventoryException {
		return checkout(visitor, items, source, coupons, shipping, billing, null, auth);
	}

	/**
	 * Builds and stores the order with its item attributes, then its payments, inventory holds and
	 * coupon uses, in that order. The item and order discounts use ids that only exist once the
	 * order has been created.
	 */
	public int checkout(Visitor visitor, List<OrderItem> items,
			OrderSource source, List<Coupon> coupons,
			Address shipping, Address billing,
			List<Payment> payments, PaymentAuthorization auth) throws OutOfInventoryException {
		Order order = new Order();
		// An authorization's external id is reused. Otherwise one is generated from the clock and
		// the visitor id.
		if (auth != null) {
			order.setExternalId(auth.getExternalId());
		} else {
			order.setExternalId(externalId(visitor.getId()));
		}
		order.setVisitor(visitor);
		order.setShippingAddress(shipping);
		order.setBillingAddress(billing);
		order.setOrderSource(source);
		order.setItems(items);
		order.setActive(true);
		// The country code "US" selects "usps_priority" and any other code selects "astro_mail".
		// The shipping address and its country must not be null.
		if ("US".equals(shipping.getCountry().getCode()))
			order.setShippingType(orderQuery.findShippingTypeByName("usps_priority"));
		else
			order.setShippingType(orderQuery.findShippingTypeByName("astro_mail"));
		order.setShippingPrice(orderService.getShippingAmount(items, shipping, order.getShippingType(), 1).asCurrencyAmount());
		// With coupons, tax goes through couponService.getTax so that item discounts reduce the
		// taxable amount.
		if (coupons != null && !coupons.isEmpty()) {
			order.setTax(couponService.getTax(items, shipping, order.getShippingPrice().asMoney(), coupons).asCurrencyAmount());
		} else {
			order.setTax(orderService.getTaxAmount(items, shipping, order.getShippingPrice().asMoney()).asCurrencyAmount());
		}
		int id = orderService.createOrder(order);
		if (auth != null)
			paymentService.createPending(auth, id);
		if (payments != null) {
			// Each received payment's method is looked up again by name before it is recorded
			// against the new order id.
			for (Payment p : payments) {
				PaymentMethod method = orderQuery.findPaymentMethodByName(p.getMethod().getName());
				paymentService.createReceived(method, id, p.getAmount());
			}
		}
		// inventory updates
		InventoryUpdates invUpdates = new InventoryUpdates();
		// Items must not be null here.
		for (OrderItem oi : items) {
			Product product = productService.findProductByUnit(oi.getUnit().getId());
			if (product.isInventoryTracked()) {
				// The negative quantity reduces purchasable stock, so a quantity of 2 adds -2 for
				// that unit.
				invUpdates.add(oi.getUnit().getId(), - oi.getQuantity());
			}
		}
		// The inventory call is skipped when no item is tracked.
		if( ! invUpdates.getUpdates().isEmpty())
			productService.updatePurchasableInventories(invUpdates);
		// coupons
		if (coupons != null) {
			for (Coupon c : coupons) {
				// Each coupon is evaluated alone, so every stored discount belongs to exactly one
				// coupon.
				List<Coupon> cs = new ArrayList<Coupon>();
				cs.add(c);
				for (OrderItem oi : order.getOrderItems()) {
					CurrencyAmount discount = couponService.getTotalItemDiscount(oi, cs);
					// Zero discounts are not stored.
					if (discount.getAmount() > 0)
						couponModel.createOrderItemDiscount(oi.getId(), c.getId(), discount.getAmount());
				}
				CurrencyAmount discount = couponService.getDiscount(order, cs);
				if (discount.getAmount() > 0)
					couponModel.createOrderDiscount(id, c.getId(), discount.getAmount());
				Coupon coupon = couponModel.findCouponByIdForUpdate(c.getId());
				// A max of 0 means unlimited. With max 5, a use count of 5 throws, while a count
				// of 4 becomes 5.
				if (coupon.getMaxUseCount() > 0 && coupon.getUseCount() >= coupon.getMaxUseCount())
					throw new CouponMaxUseException(coupon);
				coupon.setUseCount(coupon.getUseCount() + 1);
				couponModel.updateCoupon(coupon);
			}
		}
		return id;
	}


	/**
	 * The millisecond time and the visitor id are concatenated, and the last 11 characters are
	 * kept. For example, "1234567890123" + "42" is 15 characters long, substring(4, 15) yields
	 * "56789012342", and shorter strings are returned whole.
	 */
	public String externalId(int visitorId) {
		String v = String.valueOf(System.currentTimeMillis()) + String.valueOf(visitorId);
		if (v.length() > 11) {
			int s = v.length();
			return v.substring(s - 11, s);
		} else {
			return v;
		}
	}


}
