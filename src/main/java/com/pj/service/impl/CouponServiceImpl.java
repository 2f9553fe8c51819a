/*
 * Computes coupon discounts, taxes and totals by running coupon instances as scripts. Each
 * instance's type points to a script that scriptService exposes as a com.pj.service.Coupon, with
 * the Spring context and the logger bound. Order and per-item discounts are summed over every
 * instance of every coupon. The CurrencyAmount methods take coupon lists, while the Money methods
 * load one coupon by id. Tax is charged on discounted taxed items plus shipping.
 */
package com.pj.service.impl;

import com.elneren.Config;
import com.pj.bean.Address;
import com.pj.bean.Coupon;
import com.pj.bean.CouponInstance;
import com.pj.bean.CurrencyAmount;
import com.pj.bean.Money;
import com.pj.bean.Order;
import com.pj.bean.OrderItem;
import com.pj.bean.Product;
import com.pj.bean.Unit;
import com.pj.model.CouponModel;
import com.pj.model.ProductQuery;
import com.pj.service.CouponService;
import com.pj.service.OrderService;
import com.pj.service.ScriptService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class CouponServiceImpl implements CouponService, ApplicationContextAware {

	private static final Log log = LogFactory.getLog(CouponServiceImpl.class);

	private ApplicationContext ctx;

	private ProductQuery productQuery;

	private CouponModel couponModel;

	private ScriptService scriptService;

	private OrderService orderService;

	public void setApplicationContext(ApplicationContext ctx) {
		this.ctx = ctx;
	}

	public void setCouponModel(CouponModel couponModel) {
		this.couponModel = couponModel;
	}

	public void setProductQuery(ProductQuery productQuery) {
		this.productQuery = productQuery;
	}

	public void setScriptService(ScriptService scriptService) {
		this.scriptService = scriptService;
	}

	public void setOrderService(OrderService orderService) {
		this.orderService = orderService;
	}

	/**
	 * A null or empty coupon list yields zero in the configured currency.
	 */
	public CurrencyAmount getDiscount(Order order, List<Coupon> coupons) {
		CurrencyAmount discount = new CurrencyAmount(0, Config.currency());
		if (coupons == null || coupons.isEmpty())
			return discount;
		for (Coupon coupon : coupons) {
			for (com.pj.bean.CouponInstance instance : coupon.getInstances()) {
				// A script interface is fetched again for every instance on every call.
				com.pj.service.Coupon c = coupon(instance);
				discount = discount.add(c.orderDiscount(order, instance.getParameter()));
			}
		}
		return discount;
	}

	public CurrencyAmount getPerItemDiscount(OrderItem oi, List<Coupon> coupons) {
		CurrencyAmount discount = new CurrencyAmount(0, Config.currency());
		if (coupons == null || coupons.isEmpty())
			return discount;
		for (Coupon coupon : coupons) {
			for (com.pj.bean.CouponInstance instance : coupon.getInstances()) {
				com.pj.service.Coupon c = coupon(instance);
				discount = discount.add(c.perItemDiscount(oi, instance.getParameter()));
			}
		}
		return discount;
	}

	/**
	 * The per-unit discount is scaled by totalQuantity, so 1.50 off each of 4 units gives 6.00.
	 */
	public CurrencyAmount getTotalItemDiscount(OrderItem oi, List<Coupon> coupons) {
		CurrencyAmount discount = getPerItemDiscount(oi, coupons);
		return discount.multiply(oi.totalQuantity());
	}

	/**
	 * The throwaway OrderItem sets only the unit and the price per unit before being passed to
	 * each instance's script.
	 */
	public Money itemDiscount(int couponId, int unitId, Money pricePerUnit) {
		OrderItem oi = new OrderItem();
		oi.setUnit(new Unit(unitId));
		oi.setPricePerUnit(pricePerUnit.asCurrencyAmount());
		Money discount = Money.zero();
		Coupon coupon = couponModel.findCouponById(couponId);
		for (com.pj.bean.CouponInstance instance : coupon.getInstances()) {
			com.pj.service.Coupon c = coupon(instance);
			discount = discount.plus(c.perItemDiscount(oi, instance.getParameter()).asMoney());
		}
		return discount;
	}

	public Money itemDiscountTotal(int couponId, int unitId, int quantity, Money pricePerUnit) {
		return itemDiscount(couponId, unitId, pricePerUnit).times(quantity);
	}

	/**
	 * The items are wrapped in a bare Order so the same order-discount scripts can run without a
	 * stored order.
	 */
	public Money orderDiscount(int couponId, List<OrderItem> items) {
		Order order = new Order();
		order.setItems(items);
		return orderDiscount(couponId, order);
	}

	public Money orderDiscount(int couponId, Order order) {
		Money discount = Money.zero();
		Coupon coupon = couponModel.findCouponById(couponId);
		for (com.pj.bean.CouponInstance instance : coupon.getInstances()) {
			com.pj.service.Coupon c = coupon(instance);
			discount = discount.plus(c.orderDiscount(order, instance.getParameter()).asMoney());
		}
		return discount;
	}

	/**
	 * The order-level discount is added to each item's quantity-scaled discount.
	 */
	public CurrencyAmount getTotalDiscount(Order order, List<Coupon> coupons) {
		CurrencyAmount discount = new CurrencyAmount(0, Config.currency());
		discount = discount.add(getDiscount(order, coupons));
		for (OrderItem oi : order.getItems()) {
			discount = discount.add(getTotalItemDiscount(oi, coupons));
		}
		return discount;
	}

	/**
	 * Items 50.00, shipping 5.00, tax 4.00 and discounts 6.00 give a grand total of 53.00. The tax
	 * is computed with the same coupons.
	 */
	public CurrencyAmount getGrandTotal(Order order, List<Coupon> coupons) {
		CurrencyAmount discount = getTotalDiscount(order, coupons);
		CurrencyAmount total = order.itemTotal();
		total = total.add(order.getShippingPrice());
		total = total.add(getTax(order.getItems(), order.getShippingAddress(), order.getShippingPrice().asMoney(), coupons).asCurrencyAmount());
		return total.minus(discount);
	}

	/**
	 * Only taxed products count toward the taxable amount, each as price times net quantity minus
	 * its discount. Shipping is added when it is given. For example, 2 × 10.00 with a 3.00 discount,
	 * plus 5.00 shipping, gives 22.00.
	 */
	public Money getTax(List<OrderItem> items, Address shipping, Money shippingPrice, List<Coupon> coupons) {
		Money taxable = new Money(0, Config.currency());
		for (OrderItem oi : items) {
			Product product = productQuery.findProductByUnit(oi.getUnit().getId());
			if (!product.isTaxed())
				continue;
			Money discount = new Money(getTotalItemDiscount(oi, coupons));
			Money ppu = new Money(oi.getPricePerUnit());
			taxable = taxable.plus(ppu.times(oi.totalQuantity())).minus(discount);
		}
		// A null shipping price leaves only the items taxable.
		if (shippingPrice != null)
			taxable = taxable.plus(shippingPrice);
		// The rate is chosen from the shipping address's region and country.
		return orderService.calculateTaxAmount(taxable, shipping.getRegion(), shipping.getCountry());
	}


	/**
	 * The script sees the names "ctx" and "log", bound to the application context and this class's
	 * logger.
	 */
	private com.pj.service.Coupon coupon(com.pj.bean.CouponInstance instance) {
		Map<String, Object> bindings = new HashMap<String, Object>();
		bindings.put("ctx", ctx);
		bindings.put("log", log);
		return (com.pj.service.Coupon) scriptService.getInterface(instance.getType().getScript().getId(), bindings, com.pj.service.Coupon.class);
	}

}
