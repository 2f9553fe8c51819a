/*
 * Order is a bean that holds an order's visitor, addresses, items, payments, packages, batches,
 * discounts and money amounts, and adds derived queries on top. Totals convert CurrencyAmount
 * values to Money, add or subtract them, and convert the result back, so all amounts must share
 * one currency. Other helpers walk orderItems, payments or packages to answer yes/no or lookup
 * questions, and several of them expect those lists to be set. equals and hashCode use the same
 * set of fields and treat a null item list like an empty one.
 */
package com.pj.bean;

import com.elneren.bean.Searchable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.springframework.core.style.ToStringCreator;

public class Order extends Attributable implements Serializable,
	Identifiable, com.rcc.beans.Identifiable, Searchable {
    protected int id;
    protected String externalId;
    protected Visitor visitor;
    protected Collection<Batch> batches;
    protected List<Payment> payments;
    protected OrderSource orderSource;
    protected Address shippingAddress;
    protected Address billingAddress;
    protected List<OrderItem> orderItems;
    /**
     * tax and shippingPrice must both be set before total() is called.
     */
    protected CurrencyAmount tax;
    protected CurrencyAmount shippingPrice;
    protected ShippingType shippingType;
    protected String shippingPluginId;
    protected List<Package> packages;
    protected List<Discount> discounts;
    protected List<OrderItemExchange> parentExchanges;
    protected boolean isActive;
    protected Date creationDate;
    protected Date lastUpdatedDate;
    /**
     * Stored as given. It is independent of currency(), which works out the currency from items,
     * tax and shipping.
     */
    protected String currency;

    public void setShippingPluginId(String shippingPluginId) {
	this.shippingPluginId = shippingPluginId;
    }

    public String getShippingPluginId() {
	return shippingPluginId;
    }

    public void setCurrency(String currency) {
	this.currency = currency;
    }

    public String getCurrency() {
	return currency;
    }

    /**
     * False for both a null list and an empty list.
     */
    public boolean hasParentExchanges() {
	return parentExchanges != null && !parentExchanges.isEmpty();
    }

    public void setParentExchanges(List<OrderItemExchange> parentExchanges) {
	this.parentExchanges = parentExchanges;
    }

    public List<OrderItemExchange> getParentExchanges() {
	return parentExchanges;
    }

    public void setDiscounts(List<Discount> discounts) {
	this.discounts = discounts;
    }

    public List<Discount> getDiscounts() {
	return discounts;
    }

    public void setPackages(List<Package> packages) {
	this.packages = packages;
    }

    public List<Package> getPackages() {
	return packages;
    }

    public void setPayments(List<Payment> payments) {
	this.payments = payments;
    }

    public List<Payment> getPayments() {
	return payments;
    }

    public void setBillingAddress(Address billingAddress) {
	this.billingAddress = billingAddress;
    }

    public Address getBillingAddress() {
	return billingAddress;
    }

    public void setTax(CurrencyAmount tax) {
	this.tax = tax;
    }

    public CurrencyAmount getTax() {
	return tax;
    }

    public void setId(int id) {
	this.id = id;
    }

    @Override
    public int getId() {
	return id;
    }

    public void setShippingType(ShippingType shippingType) {
	this.shippingType = shippingType;
    }

    public ShippingType getShippingType() {
	return shippingType;
    }

    public void setBatches(Collection<Batch> batches) {
	this.batches = batches;
    }

    public Collection<Batch> getBatches() {
	return batches;
    }

    public void setOrderSource(OrderSource orderSource) {
	this.orderSource = orderSource;
    }

    public OrderSource getOrderSource() {
	return orderSource;
    }

    public void setShippingAddress(Address shippingAddress) {
	this.shippingAddress = shippingAddress;
    }

    public Address getShippingAddress() {
	return shippingAddress;
    }

    public void setExternalId(String externalId) {
	this.externalId = externalId;
    }

    public String getExternalId() {
	return externalId;
    }

    public void setVisitor(Visitor visitor) {
	this.visitor = visitor;
    }

    public Visitor getVisitor() {
	return visitor;
    }

    public void setShippingPrice(CurrencyAmount shippingPrice) {
	this.shippingPrice = shippingPrice;
    }

    public CurrencyAmount getShippingPrice() {
	return shippingPrice;
    }

    public void setOrderItems(List<OrderItem> orderItems) {
	this.orderItems = orderItems;
    }

    public List<OrderItem> getOrderItems() {
	return orderItems;
    }

    /**
     * Alias accessors for orderItems, so both property names reach the same list.
     */
    public void setItems(List<OrderItem> orderItems) {
	setOrderItems(orderItems);
    }

    public List<OrderItem> getItems() {
	return getOrderItems();
    }

    /**
     * Two setter and getter pairs exist so that either property name maps onto the single isActive
     * field.
     */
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

    @Override
    public Date getLastUpdatedDate() {
	return lastUpdatedDate;
    }

    /* Helper methods */

    public List<OrderItemReturn> returns() {
	// Builds a new list, empty when orderItems is null, holding every item's returns in item
	// order.
	List<OrderItemReturn> returns = new ArrayList<OrderItemReturn>();
	if (orderItems == null) {
	    return returns;
	}

	for (OrderItem oi : orderItems) {
	    if (oi.hasReturns()) {
		returns.addAll(oi.getReturns());
	    }
	}

	return returns;
    }

    /**
     * Stops at the first item that has returns. A null item list gives false, as in returns().
     */
    public boolean hasReturns() {
	if (orderItems == null) {
	    return false;
	}
	for (OrderItem oi : orderItems) {
	    if (oi.hasReturns()) {
		return true;
	    }
	}
	return false;
    }

    public List<OrderItemExchange> exchanges() {
	// Builds a new list of every item's exchanges in item order, empty when orderItems is null.
	List<OrderItemExchange> exchanges = new ArrayList<OrderItemExchange>();
	if (orderItems == null) {
	    return exchanges;
	}

	for (OrderItem oi : orderItems) {
	    if (oi.hasExchanges()) {
		exchanges.addAll(oi.getExchanges());
	    }
	}

	return exchanges;
    }

    public boolean hasExchanges() {
	if (orderItems == null) {
	    return false;
	}
	for (OrderItem oi : orderItems) {
	    if (oi.hasExchanges()) {
		return true;
	    }
	}
	return false;
    }

    public boolean hasDiscounts() {
	return discounts != null && !discounts.isEmpty();
    }

    /**
     * Expects orderItems to be non-null. This checks discounts on items, while hasDiscounts checks
     * discounts on the order.
     */
    public boolean hasOrderItemDiscounts() {
	for (OrderItem oi : orderItems) {
	    if (oi.hasDiscounts()) {
		return true;
	    }
	}
	return false;
    }

    /**
     * Sums the order's discounts starting from Money.zero(). Each discount amount must therefore
     * be in Config's currency, or plus throws. With no discounts the result is zero.
     */
    public CurrencyAmount totalDiscounts() {
	if (!hasDiscounts()) {
	    return Money.zero().asCurrencyAmount();
	}
	Money total = Money.zero();
	for (final Discount d : discounts) {
	    total = total.plus(d.getAmount());
	}
	return total.asCurrencyAmount();
    }

    public CurrencyAmount itemTotal() {
	// Adds each item's total to a zero in Config's currency. A null or empty item list gives zero.
	Money total = Money.zero();
	if (orderItems == null || orderItems.isEmpty()) {
	    return total.asCurrencyAmount();
	}

	for (final OrderItem oi : orderItems) {
	    total = total.plus(oi.total().asMoney());
	}

	return total.asCurrencyAmount();
    }

    /**
     * Adds the item total, tax and shipping, then subtracts each order discount, e.g. 20.00 + 1.60
     * + 5.00 - 2.00 = 24.60. If tax or shippingPrice is null, IllegalStateException is thrown.
     */
    public CurrencyAmount total() {
	Money total = itemTotal().asMoney();
	if (tax != null && shippingPrice != null) {
	    total = total.plus(tax.asMoney());
	    total = total.plus(shippingPrice.asMoney());
	    if (hasDiscounts()) {
		for (final Discount d : discounts) {
		    total = total.minus(d.getAmount());
		}
	    }
	    return total.asCurrencyAmount();
	} else {
	    throw new IllegalStateException("tax and shippingPrice must be non-null to calculate the total");
	}
    }

    // Requires all currencies to match
    public String currency() {
	// Takes the first currency seen in item unit prices, then tax, then shipping. It throws
	// IllegalStateException when a later currency differs, e.g. USD items with EUR tax. Returns
	// null when nothing is present. orderItems must be non-null.
	String currency = null;
	for (final OrderItem oi : orderItems) {
	    if (currency == null) {
		currency = oi.getPricePerUnit().getCurrency();
	    } else if (!currency.equals(oi.getPricePerUnit().getCurrency())) {
		throw new IllegalStateException("OrderItems in this order have differing currencies");
	    }
	}
	if (tax != null) {
	    if (currency == null) {
		currency = tax.getCurrency();
	    } else if (!currency.equals(tax.getCurrency())) {
		throw new IllegalStateException("Differing currencies in this order");
	    }
	}
	if (shippingPrice != null) {
	    if (currency == null) {
		currency = shippingPrice.getCurrency();
	    } else if (!currency.equals(shippingPrice.getCurrency())) {
		throw new IllegalStateException("Differing currencies in this order");
	    }
	}
	return currency;
    }

    public boolean containsUnit(final int unitId) {
	if (orderItems == null) {
	    return false;
	}
	for (final OrderItem oi : orderItems) {
	    // Each item visited must have a non-null unit.
	    if (oi.getUnit().getId() == unitId) {
		return true;
	    }
	}
	return false;
    }

    /**
     * Sums quantities, not items: two items with quantities 3 and 2 give 5.
     */
    public int itemCount() {
	if (orderItems == null) {
	    return 0;
	}
	int count = 0;
	for (final OrderItem oi : orderItems) {
	    count += oi.totalQuantity();
	}
	return count;
    }

    /**
     * Returns null both when payments is unset and when no payment has the id.
     */
    public Payment payment(final int id) {
	if (payments == null) {
	    return null;
	}

	for (final Payment p : payments) {
	    if (p.getId() == id) {
		return p;
	    }
	}

	return null;
    }

    /**
     * With no payments, null or empty, the order counts as paid in full.
     */
    public boolean isPaidInFull() {
	if (payments == null) {
	    return true;
	}
	for (final Payment p : payments) {
	    if (!p.isPaidInFull()) {
		return false;
	    }
	}
	return true;
    }

    /**
     * A missing workflow status counts as not updated. An empty item list gives true. orderItems
     * must be non-null.
     */
    public boolean inventoryUpdated() {
	for (final OrderItem oi : orderItems) {
	    if (oi.getWorkflowStatus() == null) {
		return false;
	    } else if (!oi.getWorkflowStatus().isInventoryUpdated()) {
		return false;
	    }
	}

	return true;
    }

    /**
     * This check and the next two dereference each item's workflow status directly, so every item
     * needs one. An empty list gives true.
     */
    public boolean membershipProcessed() {
	for (final OrderItem oi : orderItems) {
	    if (!oi.getWorkflowStatus().isMembershipProcessed()) {
		return false;
	    }
	}

	return true;
    }

    public boolean picklistPrinted() {
	for (final OrderItem oi : orderItems) {
	    if (!oi.getWorkflowStatus().isPicklistPrinted()) {
		return false;
	    }
	}

	return true;
    }

    public boolean emailSent() {
	for (final OrderItem oi : orderItems) {
	    if (!oi.getWorkflowStatus().isEmailSent()) {
		return false;
	    }
	}

	return true;
    }

    /**
     * Null packages throws IllegalStateException; an empty list gives true.
     */
    public boolean allLabelsPrinted() {
	if (packages == null) {
	    throw new IllegalStateException("Packages are null");
	}
	for (final Package p : packages) {
	    if (!p.isLabelPrinted()) {
		return false;
	    }
	}

	return true;
    }

    /**
     * Expects packages to be non-null, as do the two package lookups below.
     */
    public boolean allPackagesShipped() {
	for (final Package p : packages) {
	    if (!p.isShipped()) {
		return false;
	    }
	}

	return true;
    }

    /**
     * Returns the first package that holds that order item, or null if none does.
     */
    public Package packageByOrderItem(final int oiid) {
	for (final Package p : packages) {
	    if (p.hasOrderItem(oiid)) {
		return p;
	    }
	}

	return null;
    }

    /**
     * Finds a package by its own id and returns null if it is absent.
     */
    public Package pack(final int packId) {
	for (final Package p : packages) {
	    if (p.getId() == packId) {
		return p;
	    }
	}

	return null;
    }

    public boolean inBatch() {
	return batches != null && !batches.isEmpty();
    }

    /**
     * Expects batches to be non-null. The no-argument inBatch() handles null instead.
     */
    public boolean inBatch(final int batchId) {
	for (final Batch b : batches) {
	    if (b.getId() == batchId) {
		return true;
	    }
	}

	return false;
    }

    public OrderItem orderItem(final int oiid) {
	// Returns null both when items are unset and when no item has the id.
	if (orderItems == null) {
	    return null;
	}

	for (final OrderItem oi : orderItems) {
	    if (oi.getId() == oiid) {
		return oi;
	    }
	}

	return null;
    }

    public List<Coupon> coupons() {
	// Holds one coupon per discount, in discount order, so a repeated coupon appears more than
	// once.
	final List<Coupon> coupons = new ArrayList<Coupon>();
	if (discounts == null) {
	    return coupons;
	}
	for (final Discount d : discounts) {
	    coupons.add(d.getCoupon());
	}

	return coupons;
    }

    public Set<PaymentMethod> paymentMethods() {
	// The Set drops repeated methods according to PaymentMethod equality. It is empty when
	// payments is null.
	final Set<PaymentMethod> ms = new HashSet<PaymentMethod>();
	if (payments != null) {
	    for (final Payment p : payments) {
		ms.add(p.getMethod());
	    }
	}
	return ms;
    }

    /**
     * True as soon as any payment has a pending entry. Null payments gives false, as in the three
     * checks that follow.
     */
    public boolean hasPendingPayment() {
	if (payments == null) {
	    return false;
	}
	for (final Payment p : payments) {
	    if (p.hasPending()) {
		return true;
	    }
	}
	return false;
    }

    public boolean hasCanceledPendingPayment() {
	if (payments == null) {
	    return false;
	}
	for (final Payment p : payments) {
	    if (p.hasCanceledPending()) {
		return true;
	    }
	}
	return false;
    }

    public boolean hasRefundedPayment() {
	if (payments == null) {
	    return false;
	}
	for (final Payment p : payments) {
	    if (p.hasRefunds()) {
		return true;
	    }
	}
	return false;
    }

    public boolean hasReceivedPayment() {
	if (payments == null) {
	    return false;
	}
	for (final Payment p : payments) {
	    if (p.hasReceives()) {
		return true;
	    }
	}
	return false;
    }

    /**
     * These method-specific variants filter payments by method id first, so each payment's method
     * must be non-null.
     */
    public boolean hasPendingPayment(final int methodId) {
	if (payments == null) {
	    return false;
	}
	for (final Payment p : payments) {
	    if (p.getMethod().getId() == methodId) {
		if (p.hasPending()) {
		    return true;
		}
	    }
	}
	return false;
    }

    public boolean hasCanceledPendingPayment(final int methodId) {
	if (payments == null) {
	    return false;
	}
	for (final Payment p : payments) {
	    if (p.getMethod().getId() == methodId) {
		if (p.hasCanceledPending()) {
		    return true;
		}
	    }
	}
	return false;
    }

    public boolean hasRefundedPayment(final int methodId) {
	if (payments == null) {
	    return false;
	}
	for (final Payment p : payments) {
	    if (p.getMethod().getId() == methodId) {
		if (p.hasRefunds()) {
		    return true;
		}
	    }
	}
	return false;
    }

    public boolean hasReceivedPayment(final int methodId) {
	if (payments == null) {
	    return false;
	}
	for (final Payment p : payments) {
	    if (p.getMethod().getId() == methodId) {
		if (p.hasReceives()) {
		    return true;
		}
	    }
	}
	return false;
    }

    /**
     * @see Object#hashCode()
     */
    @Override
    public int hashCode() {
	// Uses the same fields as equals. An empty item list hashes as 0, the same as null, so orders
	// that are equal also hash alike.
	int hc = 17;
	hc = 37 * hc + (externalId == null ? 0 : externalId.hashCode());
	hc = 37 * hc + (billingAddress == null ? 0 : billingAddress.hashCode());
	hc = 37 * hc + id;
	hc = 37 * hc + (batches == null ? 0 : batches.hashCode());
	hc = 37 * hc + (orderSource == null ? 0 : orderSource.hashCode());
	hc = 37 * hc + (shippingAddress == null ? 0 : shippingAddress.hashCode());
	hc = 37 * hc + (visitor == null ? 0 : visitor.hashCode());
	hc = 37 * hc + (orderItems == null || orderItems.isEmpty() ? 0 : orderItems.hashCode());
	hc = 37 * hc + (payments == null ? 0 : payments.hashCode());
	hc = 37 * hc + (shippingPrice == null ? 0 : shippingPrice.hashCode());
	hc = 37 * hc + (tax == null ? 0 : tax.hashCode());
	hc = 37 * hc + (isActive ? 1 : 0);

	return hc;
    }

    /**
     * @see Object#equals(Object)
     */
    @Override
    public boolean equals(Object o) {
	if (o == this) {
	    return true;
	}

	if (o == null) {
	    return false;
	}

	if (!(o instanceof Order)) {
	    return false;
	}

	Order v = (Order) o;

	// A null item list on one side matches a null or empty list on the other side. Only two
	// non-null lists are compared with List.equals.
	if (v.orderItems == null) {
	    if (orderItems != null && orderItems.size() > 0) {
		return false;
	    }
	} else {
	    if (orderItems == null) {
		if (v.orderItems.size() > 0) {
		    return false;
		}
	    } else if (!v.orderItems.equals(orderItems)) {
		return false;
	    }
	}

	// The remaining fields are compared null-safely. shippingType, shippingPluginId, packages,
	// discounts, parentExchanges, the two dates, currency and attributes take no part in equality.
	return (v.externalId == null ? externalId == null : v.externalId.equals(externalId))
		&& (v.billingAddress == null ? billingAddress == null : v.billingAddress.equals(billingAddress))
		&& v.id == id
		&& (v.batches == null ? batches == null : v.batches.equals(batches))
		&& (v.orderSource == null ? orderSource == null : v.orderSource.equals(orderSource))
		&& (v.shippingAddress == null ? shippingAddress == null : v.shippingAddress
			.equals(shippingAddress))
		&& (v.visitor == null ? visitor == null : v.visitor.equals(visitor))
		&& (v.shippingPrice == null ? shippingPrice == null : v.shippingPrice.equals(shippingPrice))
		&& (v.tax == null ? tax == null : v.tax.equals(tax))
		&& (v.payments == null ? payments == null : v.payments.equals(payments))
		&& v.isActive == isActive;
    }

    /**
     * @see Object#toString()
     */
    @Override
    public String toString() {
	ToStringCreator c = new ToStringCreator(this);
	c.append("id", id);
	c.append("externalId", externalId);
	c.append("batches", batches);
	// Only the visitor's id is printed, and nothing at all when there is no visitor.
	if (visitor != null) {
	    c.append("visitorId", visitor.getId());
	}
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
	// attributes is the field inherited from Attributable.
	c.append("attributes", attributes);
	c.append("isActive", isActive);
	c.append("creationDate", creationDate);
	c.append("lastUpdatedDate", lastUpdatedDate);

	return c.toString();
    }
}
