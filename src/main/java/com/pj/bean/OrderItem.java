/*
 * Models one line of an order: a unit, ordered and shipped quantities, a price per unit,
 * discounts, and lists of returns and exchanges, from which it derives quantities and money
 * totals. Returned and exchanged quantities are summed from their lists and subtracted either from
 * the ordered quantity (totalQuantity, which feeds total and preDiscountTotal) or from the shipped
 * quantity (maxReturnQuantity). A null list counts as empty everywhere, but pricePerUnit must be
 * set before any price total is asked for. Attributes inherited from Attributable drive the
 * download-expiry check.
 */
package com.pj.bean;

import com.pj.util.AttributeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.core.style.ToStringCreator;

public class OrderItem extends Attributable implements Serializable, Identifiable {

	private int id;
	private int orderId;
	private Unit unit;
	private int quantity;
	private int quantityShipped;
	private CurrencyAmount pricePerUnit;
	private OrderItemWorkflowStatus workflowStatus;
	private List<Discount> discounts;
	private Date creationDate;
	private Date lastUpdatedDate;
	private List<OrderItemReturn> returns;
	private List<OrderItemExchange> exchanges;
	
	public OrderItem() {
		
	}
	
	/**
	 * Copy constructor.
	 */
	public OrderItem(OrderItem oi) {
		// Copies only id, orderId, unit, the two quantities, price and discounts. The discount
		// list is the same list object as in oi, so adding to it through either item shows in
		// both. Workflow status, both dates, returns and exchanges stay null in the copy.
		this.id = oi.id;
		this.orderId = oi.orderId;
		this.unit = oi.unit;
		this.quantity = oi.quantity;
		this.quantityShipped = oi.quantityShipped;
		this.pricePerUnit = oi.pricePerUnit;
		this.discounts = oi.discounts;
	}
	
	public void setReturns(List<OrderItemReturn> returns) {
		this.returns = returns;
	}

	public List<OrderItemReturn> getReturns() {
		return returns;
	}
	
	public void setExchanges(List<OrderItemExchange> exchanges) {
		this.exchanges = exchanges;
	}
	
	public List<OrderItemExchange> getExchanges() {
		return exchanges;
	}
	
	public void setDiscounts(List<Discount> discounts) {
		this.discounts = discounts;
	}

	public List<Discount> getDiscounts() {
		return discounts;
	}

	public void setWorkflowStatus(OrderItemWorkflowStatus workflowStatus) {
		this.workflowStatus = workflowStatus;
	}

	public OrderItemWorkflowStatus getWorkflowStatus() {
		return workflowStatus;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public int getOrderId() {
		return orderId;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
	
	public void setUnit(Unit unit) {
		this.unit = unit;
	}
	
	public Unit getUnit() {
		return unit;
	}

	public void setPricePerUnit(CurrencyAmount pricePerUnit) {
		this.pricePerUnit = pricePerUnit;
	}

	public CurrencyAmount getPricePerUnit() {
		return pricePerUnit;
	}
	
	public void setQuantityShipped(int quantityShipped) {
		this.quantityShipped = quantityShipped;
	}
	
	public int getQuantityShipped() {
		return quantityShipped;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
	
	public int getQuantity() {
		return quantity;
	}
	
	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}
	
	public Date getCreationDate() {
		return creationDate;
	}
	
	public void setLastUpdatedDate(Date lastUpdatedDate) {
		this.lastUpdatedDate = lastUpdatedDate;
	}
	
	public Date getLastUpdatedDate() {
		return lastUpdatedDate;
	}
	
	/**
	 * Alias for exchangedQuantity
	 */
	public int exchangedCount() {
		return exchangedQuantity();
	}
	
	/**
	 * Sums getQuantity over each exchange, and a null list gives 0. For example, exchanges of 2
	 * and 1 give 3.
	 */
	public int exchangedQuantity() {
		if (exchanges == null) {
			return 0;
		}
		
		int count = 0;
		for (OrderItemExchange e : exchanges) {
			count += e.getQuantity();
		}
		
		return count;
	}
	
	/**
	 * Alias for returnedQuantity
	 */
	public int returnedCount() {
		return returnedQuantity();
	}
	
	public int returnedQuantity() {
		if (returns == null) {
			return 0;
		}
		
		int count = 0;
		for (OrderItemReturn r : returns) {
			count += r.getQuantity();
		}
		
		return count;
	}
	
	/**
	 * Shipped less returned less exchanged, so 5 shipped with 1 returned and 1 exchanged leaves 3.
	 * Returns and exchanges draw on this one limit, which is why maxExchangeQuantity returns the
	 * same value.
	 */
	public int maxReturnQuantity() {
		return quantityShipped - returnedQuantity() - exchangedQuantity();
	}
	
	public int maxExchangeQuantity() {
		return maxReturnQuantity();
	}
	
	/**
	 * Same subtraction as maxReturnQuantity but from the ordered quantity, so price totals built
	 * on it leave out returned and exchanged units.
	 */
	public int totalQuantity() {
		return quantity - returnedQuantity() - exchangedQuantity();
	}
	
	/**
	 * Throws rather than returning null when either the unit or its weight is missing. It
	 * multiplies by the full ordered quantity, not totalQuantity, so returned or exchanged units
	 * still count.
	 */
	public Weight weight() {
		if (unit == null || unit.getWeight() == null) {
			throw new IllegalStateException("Cannot calculate weight with null unit weight");
		}
		return unit.getWeight().multiply(quantity);
	}
	
	public boolean isDiscounted() {
		return hasDiscounts();
	}
	
	public boolean hasDiscounts() {
		return discounts != null && !discounts.isEmpty();
	}
	
	/**
	 * Starts from Money.zero(), so an item without discounts yields zero rather than null.
	 */
	public Money discountTotal() {
		Money total = Money.zero();
		if (hasDiscounts()) {
			for (Discount d : discounts) {
				total = total.plus(d.getAmount());
			}
		}
		return total;
	}
	
	public CurrencyAmount totalDiscounts() {
		return discountTotal().asCurrencyAmount();
	}
	
	public Money preDiscountTotal() {
		return pricePerUnit.multiply(totalQuantity()).asMoney();
	}
	
	/**
	 * Example: price 10 and quantity 5, with one unit returned and one exchanged, gives 3 units
	 * and 30; a single discount of 5 then leaves 25.
	 */
	public CurrencyAmount total() {
		Money total = pricePerUnit.multiply(totalQuantity()).asMoney();
		if (hasDiscounts()) {
			for (Discount d : discounts) {
				total = total.minus(d.getAmount());
			}
		}
		return total.asCurrencyAmount();
	}
	
	/**
	 * Starts from the full ordered quantity and subtracts only the parts whose flag is true. With
	 * the numbers above and all flags true it gives 50 - 5 - 10 - 10 = 25; with all flags false it
	 * gives 50. The boolean parameters shadow the discounts, exchanges and returns fields, so
	 * those lists are reached only through hasDiscounts, discountTotal and the quantity methods.
	 */
	public Money total(boolean discounts, boolean exchanges, boolean returns) {
		Money t = pricePerUnit.multiply(quantity).asMoney();
		if (discounts && hasDiscounts()) {
			t = t.minus(discountTotal());
		}
		if (exchanges && hasExchanges()) {
			t = t.minus(pricePerUnit.multiply(exchangedQuantity()).asMoney());
		}
		if (returns && hasReturns()) {
			t = t.minus(pricePerUnit.multiply(returnedQuantity()).asMoney());
		}
		return t;
	}
	
	/**
	 * Adds getCoupon() for each discount as it comes, so the result has one entry per discount in
	 * list order. A null discount list gives a new, empty list.
	 */
	public List<Coupon> coupons() {
		List<Coupon> coupons = new ArrayList<Coupon>();
		if (this.discounts == null) {
			return coupons;
		}
		
		for (Discount d : discounts) {
			coupons.add(d.getCoupon());
		}
		
		return coupons;
	}
	
	/**
	 * True only when both the digital and download_expiration_datetime attributes exist and the
	 * parsed expiry is before the current time. Either attribute missing gives false.
	 */
	public boolean hasDownloadExpired() {
		if (!hasAttribute("digital")) {
			return false;
		}
		
		if (!hasAttribute("download_expiration_datetime")) {
			return false;
		}
		
		Date exprDate = AttributeUtils.datetimeValueToDate(attribute("download_expiration_datetime").getValue());
		return (exprDate.before(new Date()));
	}
	
	public boolean hasReturns() {
		return (returns != null && !returns.isEmpty());
	}
	
	public boolean hasExchanges() {
		return (exchanges != null && !exchanges.isEmpty());
	}
	
	public String toString() {
		ToStringCreator c = new ToStringCreator(this);
		c.append("orderId", orderId);
		c.append("id", id);
		c.append("unit", unit);
		c.append("pricePerUnit", pricePerUnit);
		c.append("quantityShipped", quantityShipped);
		c.append("quantity", quantity);
		c.append("workflowStatus", workflowStatus);
		c.append("attributes", attributes);
		c.append("discounts", discounts);
		c.append("creationDate", creationDate);
		c.append("lastUpdatedDate", lastUpdatedDate);
		return c.toString();
	}
}
