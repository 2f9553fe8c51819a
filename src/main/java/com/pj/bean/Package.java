/*
 * Groups order items shipped together under one order and shipping type. It also keeps shipped,
 * label-printed, invoice-printed and active flags and a delivery confirmation number. Each flag
 * has two setter and two getter spellings (setIsX and setX, getIsX and isX) that share one field.
 * hasOrderItem finds items by id, and itemTotal adds up the price totals of the items. toString
 * writes only the order's id rather than the whole order.
 */
package com.pj.bean;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;

import org.springframework.core.style.ToStringCreator;

public class Package implements Serializable, Identifiable {

	private int id;
	private Order order;
	private ShippingType shippingType;
	private Collection<OrderItem> orderItems;
	private String deliveryConfirmationNumber;
	private boolean isShipped;
	private boolean isLabelPrinted;
	private boolean isInvoicePrinted;
	private boolean isActive;
	private Date creationDate;
	private Date lastUpdatedDate;
	
	/**
	 * Both spellings write the same field, so a change to one accessor of a pair must be matched
	 * in the other.
	 */
	public void setIsLabelPrinted(boolean isLabelPrinted) {
		this.isLabelPrinted = isLabelPrinted;
	}
	
	public void setLabelPrinted(boolean isLabelPrinted) {
		this.isLabelPrinted = isLabelPrinted;
	}
	
	public boolean getIsLabelPrinted() {
		return isLabelPrinted;
	}
	
	public boolean isLabelPrinted() {
		return isLabelPrinted;
	}
	
	public void setIsInvoicePrinted(boolean isInvoicePrinted) {
		this.isInvoicePrinted = isInvoicePrinted;
	}
	
	public void setInvoicePrinted(boolean isInvoicePrinted) {
		this.isInvoicePrinted = isInvoicePrinted;
	}
	
	public boolean getIsInvoicePrinted() {
		return isInvoicePrinted;
	}
	
	public boolean isInvoicePrinted() {
		return isInvoicePrinted;
	}
	
	public void setIsShipped(boolean isShipped) {
		this.isShipped = isShipped;
	}
	
	public void setShipped(boolean isShipped) {
		this.isShipped = isShipped;
	}
	
	public boolean getIsShipped() {
		return isShipped;
	}

	public boolean isShipped() {
		return isShipped;
	}

	public void setDeliveryConfirmationNumber(String deliveryConfirmationNumber) {
		this.deliveryConfirmationNumber = deliveryConfirmationNumber;
	}

	public String getDeliveryConfirmationNumber() {
		return deliveryConfirmationNumber;
	}

	public void setOrder(Order order) {
		this.order = order;
	}
	
	public Order getOrder() {
		return order;
	}

	public void setOrderItems(Collection<OrderItem> orderItems) {
		this.orderItems = orderItems;
	}

	public Collection<OrderItem> getOrderItems() {
		return orderItems;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setShippingType(ShippingType shippingType) {
		this.shippingType = shippingType;
	}

	public ShippingType getShippingType() {
		return shippingType;
	}

	public void setIsActive(boolean isActive) {
		this.isActive = isActive;
	}

	public void setActive(boolean isActive) {
		this.isActive = isActive;
	}
	
	public boolean getIsActive() {
		return isActive;
	}
	
	public boolean isActive() {
		return isActive;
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
	 * Linear scan comparing ids; a null collection gives false, and the scan stops at the first
	 * match.
	 */
	public boolean hasOrderItem(int orderItemId) {
		if (orderItems == null) {
			return false;
		}
		
		for (OrderItem oi : orderItems) {
			if (oi.getId() == orderItemId) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Each item's total() already subtracts its discounts, returns and exchanges, so items
	 * totalling 25 and 40 give 65. A null or empty collection returns zero, not null. Every item
	 * needs a pricePerUnit or its total() fails.
	 */
	public CurrencyAmount itemTotal() {
		Money total = Money.zero();
		if (orderItems == null || orderItems.isEmpty()) {
			return total.asCurrencyAmount();
		}
		
		for (OrderItem oi : orderItems) {
			total = total.plus(oi.total().asMoney());
		}
		
		return total.asCurrencyAmount();
	}
	
	public String toString() {
		ToStringCreator c = new ToStringCreator(this);
		c.append("id", id);
		c.append("shippingType", shippingType);
		c.append("deliveryConfirmationNumber", deliveryConfirmationNumber);
		// Writes only the order's id, and only when an order is set.
		if (order != null) c.append("order.id", order.getId());
		c.append("orderItems", orderItems);
		c.append("isShipped", isShipped);
		c.append("isLabelPrinted", isLabelPrinted);
		c.append("isInvoicePrinted", isInvoicePrinted);
		c.append("isActive", isActive);
		c.append("creationDate", creationDate);
		c.append("lastUpdatedDate", lastUpdatedDate);
		return c.toString();
	}
}
