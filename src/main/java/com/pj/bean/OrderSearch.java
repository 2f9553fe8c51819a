/*
 * Extends the OrderSearch base with a constructor that fills its order fields from an Order, and a
 * toString that also prints the search fields held in the base. These include skus, unitIds,
 * batchIds, the label and batch flags, and the counts. The constructor stores what each Order
 * getter returns without copying it.
 */
package com.pj.bean;

import org.springframework.core.style.ToStringCreator;

public class OrderSearch extends com.pj.bean.gen.OrderSearch {

	public OrderSearch() {
		
	}
	
	/**
	 * Sets only the order fields. skus, unitIds, batchIds, allLabelsPrinted, isBatched, the counts
	 * and shippingCountry are not set here.
	 */
	public OrderSearch(Order o) {
		this.id = o.getId();
		this.externalId = o.getExternalId();
		this.visitor = o.getVisitor();
		this.batches = o.getBatches();
		this.payments = o.getPayments();
		this.orderSource = o.getOrderSource();
		this.shippingAddress = o.getShippingAddress();
		this.billingAddress = o.getBillingAddress();
		this.orderItems = o.getOrderItems();
		this.tax = o.getTax();
		this.shippingPrice = o.getShippingPrice();
		this.shippingType = o.getShippingType();
		this.packages = o.getPackages();
		this.discounts = o.getDiscounts();
		this.attributes = o.getAttributes();
		this.isActive = o.getIsActive();
		this.creationDate = o.getCreationDate();
		this.lastUpdatedDate = o.getLastUpdatedDate();
	}
	
	public String toString() {
		ToStringCreator c = new ToStringCreator(this);
		c.append("id", id);
		c.append("externalId", externalId);
		c.append("batches", batches);
		// Writes only the visitor's id rather than the whole visitor, and skips the entry when
		// there is no visitor.
		if (visitor != null) c.append("visitorId", visitor.getId());
		c.append("shippingAddress", shippingAddress);
		c.append("billingAddress", billingAddress);
		c.append("orderSource", orderSource);
		c.append("tax", tax);
		c.append("shippingPrice", shippingPrice);
		c.append("shippingType", shippingType);
		c.append("orderItems", orderItems);
		c.append("payments", payments);
		c.append("packages", packages);
		c.append("discounts", discounts);
		c.append("attributes", attributes);
		c.append("isActive", isActive);
		c.append("creationDate", creationDate);
		c.append("lastUpdatedDate", lastUpdatedDate);
		c.append("skus", skus);
		c.append("unitIds", unitIds);
		c.append("batchIds", batchIds);
		c.append("allLabelsPrinted", allLabelsPrinted);
		c.append("isBatched", isBatched);
		c.append("batchCount", batchCount);
		c.append("distinctUnitCount", distinctUnitCount);
		c.append("totalUnitCount", totalUnitCount);
		c.append("shippingCountry", shippingCountry);
		return c.toString();
	}
	
}
