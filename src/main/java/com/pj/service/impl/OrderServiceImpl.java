/*
 * Persists orders with their items, workflow statuses, attributes and packages, and prices them
 * for shipping and tax. Writes go through orderUpdate; reads of orders, rates and payments go
 * through orderQuery; product lookups go through productQuery, except deleteOrder, which uses
 * productService to adjust inventory. Shipping is priced in two parts: per-product surcharges read
 * from product attributes, plus an order-level rate that calculateFixedShipping picks from the
 * shippable subtotal of getShippingTotal. Tax is charged on the taxed items plus the shipping
 * price.
 */
package com.pj.service.impl;

import com.elneren.Config;
import com.pj.attribute.CountryCurrency;
import com.pj.bean.Address;
import com.pj.bean.AttributeValue;
import com.pj.bean.Country;
import com.pj.bean.CurrencyAmount;
import com.pj.bean.CurrencyAmountEditor;
import com.pj.bean.FixedShippingRate;
import com.pj.bean.Money;
import com.pj.bean.Order;
import com.pj.bean.OrderItem;
import com.pj.bean.OrderItemWorkflowStatus;
import com.pj.bean.OutOfInventoryException;
import com.pj.bean.PercentageShippingRate;
import com.pj.bean.Product;
import com.pj.bean.Region;
import com.pj.bean.ShippingType;
import com.pj.bean.TaxRate;
import com.pj.model.OrderQuery;
import com.pj.model.OrderUpdate;
import com.pj.model.ProductQuery;
import com.pj.service.OrderService;
import com.pj.service.ProductService;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class OrderServiceImpl implements OrderService {

	private static final Log log =
		LogFactory.getLog(OrderServiceImpl.class);

	private OrderQuery orderQuery;
	private OrderUpdate orderUpdate;

	private ProductQuery productQuery;
	private ProductService productService;

	public void setOrderQuery(OrderQuery orderQuery) {
		this.orderQuery = orderQuery;
	}
	public OrderQuery getOrderQuery() {
		return orderQuery;
	}
	public void setOrderUpdate(OrderUpdate orderUpdate) {
		this.orderUpdate = orderUpdate;
	}
	public OrderUpdate getOrderUpdate() {
		return orderUpdate;
	}

	public void setProductQuery(ProductQuery productQuery) {
		this.productQuery = productQuery;
	}
	public void setProductService(ProductService productService) {
		this.productService = productService;
	}

	/**
	 * Inserts the order first so its id can be stamped on each item, then inserts each item and
	 * its workflow status, and only after all items have ids does a second pass insert item
	 * attributes keyed by item id.
	 */
	public int createOrder(Order order) {

		// A generated external id is the current millisecond count joined with the visitor id, cut
		// to its last 11 characters; for example "123456789012" + "7" gives "1234567890127", which
		// becomes "34567890127".
		if (order.getExternalId() == null) {
			String v =
				String.valueOf(System.currentTimeMillis())
				+ String.valueOf(order.getVisitor().getId());

			if (v.length() > 11) {
				int s = v.length();
				v = v.substring(s - 11, s);
			}

			order.setExternalId(v);
		}

		int orderId = orderUpdate.createOrder(order);
		order.setId(orderId);

		if (order.getOrderItems() != null) {
			for (OrderItem oi : order.getItems()) {

				oi.setOrderId(orderId);
				int oiid = orderUpdate.createOrderItem(oi);
				oi.setId(oiid);

				OrderItemWorkflowStatus oiws = oi.getWorkflowStatus();

				// Items without a workflow status still get a default status row, so every stored
				// item has one.
				if (oiws == null) {
					oiws = new OrderItemWorkflowStatus();
				}

				oiws.setOrderItemId(oiid);

				orderUpdate.createOrderItemWorkflowStatus(oiws);

			}
		}

		if (order.getOrderItems() != null) {
			for (OrderItem oi : order.getOrderItems()) {
				if (oi.getAttributes() != null) {
					for (AttributeValue av : oi.getAttributes()) {
						av.setObjectId(oi.getId());
						int aid = orderUpdate.createOrderItemAttribute(av);
						av.setId(aid);
					}
				}
			}
		}

		return orderId;
	}

	/**
	 * Updates only rows that already exist: the order, each item and any workflow status present;
	 * it creates no new items, statuses or attributes.
	 */
	public void updateOrder(Order order) {

		orderUpdate.updateOrder(order);

		if (order.getOrderItems() != null) {
			for (OrderItem oi : order.getOrderItems()) {
				orderUpdate.updateOrderItem(oi);
				if (oi.getWorkflowStatus() != null) {
					orderUpdate.updateOrderItemWorkflowStatus(
							oi.getWorkflowStatus());
				}
			}
		}

	}

	/**
	 * Soft delete: for each item whose inventory has not yet been updated and whose product tracks
	 * inventory, both the reservable and the purchasable inventory of the unit are adjusted by the
	 * item's total quantity; then the order and its packages are marked inactive and saved.
	 */
	public void deleteOrder(int orderId, boolean updateSearchIndex) {

		Order order = orderQuery.findOrderById(orderId);

		for (OrderItem oi : order.getOrderItems()) {
			OrderItemWorkflowStatus oiws = oi.getWorkflowStatus();
			if (!oiws.isInventoryUpdated()) {
				Product product =
					productService.findProductByUnit(oi.getUnit().getId());

				if (product.isInventoryTracked()) {

					try {
						productService.updateReservableInventory(
								oi.getUnit().getId(), oi.totalQuantity());

						productService.updatePurchasableInventory(
								oi.getUnit().getId(), oi.totalQuantity());

					} catch (OutOfInventoryException e) {
						// ignored
					}
				}
			}
		}

		order.setActive(false);
		for (com.pj.bean.Package p : order.getPackages()) {
			p.setActive(false);
			orderUpdate.updatePackage(p);
		}

		orderUpdate.updateOrder(order);
	}

	public int findOrderItemCountByVisitorAndProduct(int visitorId, int productId) {
		return orderQuery.findOrderItemCountByVisitorAndProduct(visitorId, productId);
	}

	/**
	 * Sums price per unit times quantity, as an integer amount, over the items whose product has
	 * shipping applied; for example 500 × 2 plus 300 × 1 gives 1300. A null or empty list throws.
	 */
	public CurrencyAmount getShippingTotal(List<OrderItem> items) {
		if ((items == null) || (items.size() == 0)) {
			throw new IllegalStateException("No order items present");
		}

		int amount = 0;
		String currency = null;

		for (OrderItem oi : items) {
			Product product =
				productQuery.findProductByUnit(oi.getUnit().getId());

			// The currency check runs before the shipping-applied skip, so items that are not
			// shipped must still share the first item's currency.
			if (currency == null) {
				currency = oi.getPricePerUnit().getCurrency();
			}
			else if (!currency.equals(oi.getPricePerUnit().getCurrency())) {
				throw new IllegalStateException(
						"OrderItems in this order have differing currencies");
			}

			// TODO: may need to add check for tracked product
			// not in stock to ensure this order item should
			// be included

			if (!product.isShippingApplied()) {
				continue;
			}

			amount = amount + (oi.getPricePerUnit().getAmount() * oi.getQuantity());
		}

		return new CurrencyAmount(amount, currency);
	}

	/**
	 * Sums price per unit times totalQuantity over items whose product is taxed, starting from
	 * zero in the configured currency; an empty list yields zero.
	 */
	public Money getTaxableTotal(List<OrderItem> items) {
		Money m = new Money(0, Config.currency());
		for (OrderItem oi : items) {
			Product product =
				productQuery.findProductByUnit(oi.getUnit().getId());

			// TODO: may need to add check for tracked product
			// not in stock to ensure this order item should
			// be included

			if (!product.isTaxed()) {
				continue;
			}

			Money ppu = new Money(oi.getPricePerUnit());
			m = m.plus(ppu.times(oi.totalQuantity()));
		}

		return m;
	}

	/**
	 * Inserts the package, then links each of its items by item id, so the items must already be
	 * stored.
	 */
	public int createPackage(com.pj.bean.Package pack) {
		int pid = orderUpdate.createPackage(pack);
		if (pack.getOrderItems() != null) {
			for (OrderItem oi : pack.getOrderItems()) {
				orderUpdate.addOrderItemToPackage(oi.getId(), pid);
			}
		}

		return pid;
	}

	public int createOrderAttribute(int oid, String attributeName, String value) {
		AttributeValue av = new AttributeValue();
		av.setObjectId(oid);
		av.setActive(true);
		av.setAttribute(productQuery.findAttributeByName(attributeName));
		av.setValue(value);
		return orderUpdate.createOrderAttribute(av);
	}

	public int deleteOrderAttributesByOrderAndName(int oid, String name) {
		return orderUpdate.deleteOrderAttributesByOrderAndName(oid, name);
	}

	public int createOrderItemAttribute(int oiid, String attributeName, String value) {
		AttributeValue av = new AttributeValue();
		av.setObjectId(oiid);
		av.setActive(true);
		av.setAttribute(productQuery.findAttributeByName(attributeName));
		av.setValue(value);
		return orderUpdate.createOrderItemAttribute(av);
	}

	/**
	 * If attributes with this name already exist on the item, every one of them gets the new
	 * value; otherwise a single new attribute is created.
	 */
	public void createOrUpdateOrderItemAttribute(int oiid, String attributeName,
			String value) {
		List<AttributeValue> avs =
			orderQuery.findOrderItemAttributesByOrderItemAndAttributeName(
					oiid, attributeName);

		if (avs.isEmpty()) {
			createOrderItemAttribute(oiid, attributeName, value);
		}
		else {
			for (AttributeValue av : avs) {
				av.setValue(value);
				orderUpdate.updateOrderItemAttribute(av);
			}
		}

	}

	/**
	 * Adds a per-item fixed surcharge to the order-level rate. For each item, every
	 * country-specific entry matching the shipping country adds its amount times quantity; the
	 * generic fixed_shipping_price applies only when no country entry matched.
	 */
	public Money getShippingAmount(List<OrderItem> items,
			Address shipping, ShippingType type, int warehouseId) {

		Money fixedAmount = new Money(0, Config.currency());
		for (OrderItem oi : items) {

			Product product =
				productQuery.findProductByUnit(oi.getUnit().getId());

			boolean foundfixedShippingForCountry = false;

			List<AttributeValue> attrs =
				product.attributes("fixed_shipping_price_by_country");

			for (AttributeValue av : attrs) {
				CountryCurrency cc = CountryCurrency.fromString(av.getValue());
				if (cc.getCountryCode().equals(shipping.getCountry().getCode())) {
					Money m = new Money(cc.getAmount());
					m = m.times(oi.getQuantity());
					fixedAmount = fixedAmount.plus(m);
					foundfixedShippingForCountry = true;
				}
			}

			if (!foundfixedShippingForCountry &&
					product.hasAttribute("fixed_shipping_price")) {
				AttributeValue av = product.attribute("fixed_shipping_price");

				CurrencyAmountEditor cae = new CurrencyAmountEditor();
				cae.setAsText(av.getValue());
				Money m = new Money((CurrencyAmount)cae.getValue());
				m = m.times(oi.getQuantity());
				fixedAmount = fixedAmount.plus(m);
			}
		}

		// Both known shipping types are priced the same way; any other type name throws
		// IllegalArgumentException.
		if ("usps_priority".equals(type.getName())) {
			Money amount =
				calculateFixedShipping(items, shipping, warehouseId);
			return fixedAmount.plus(amount);
		}
		else if ("astro_mail".equals(type.getName())) {
			Money amount =
				calculateFixedShipping(items, shipping, warehouseId);
			return fixedAmount.plus(amount);
		}

		throw new IllegalArgumentException(
				"Unknown shipping type: " + type.getName());
	}

	public Money getTaxAmount(List<OrderItem> items, Address shipping,
			Money shippingPrice) {
		// Shipping is added to the taxable total, so it is taxed at the same rate as the goods.
		Money taxableTotal = getTaxableTotal(items).plus(shippingPrice);
		TaxRate taxRate = null;
		Country country = shipping.getCountry();
		Region region = shipping.getRegion();

		return calculateTaxAmount(taxableTotal, region, country);
	}

	/**
	 * A region rate takes precedence over a country rate; with neither, tax is zero in the taxable
	 * amount's currency.
	 */
	public Money calculateTaxAmount(Money taxable, Region region, Country country) {
		TaxRate taxRate = null;
		if (region != null) {
			taxRate = orderQuery.findTaxRateByRegion(region.getId());
		}

		if (taxRate == null) {
			taxRate = orderQuery.findTaxRateByCountry(country.getId());
		}

		if (taxRate == null) {
			return new Money(0, taxable.getCurrency());
		}

		return taxable.times(taxRate.getTaxRate());
	}

	/**
	 * Looks up rates by the shippable subtotal, trying fixed rates first (region, then country,
	 * then price alone), then percentage rates in the same order, and finally a flat 15%.
	 */
	private Money calculateFixedShipping(List<OrderItem> items,
			Address shipping, int warehouseId) {
		FixedShippingRate fsr = null;
		PercentageShippingRate psr = null;
		Country country = shipping.getCountry();
		Region region = shipping.getRegion();

		// Determine total order price and try to pull out
		//   the correct shipping values
		Money shippingTotal = new Money(getShippingTotal(items));

		// When no item has shipping applied, the subtotal is zero and is returned without any rate
		// lookup.
		if (shippingTotal.isZero()) {
			return shippingTotal;
		}

		// First attempt fixed shipping
		if (region != null) {
			fsr = orderQuery.findFixedShippingRateByRegionAndPrice(
					region.getId(), shippingTotal.asCurrencyAmount());

			if (fsr != null) {
				return new Money(fsr.getShippingPrice());
			}
		}

		fsr = orderQuery.findFixedShippingRateByCountryAndPrice(
				country.getId(), shippingTotal.asCurrencyAmount());

		if (fsr != null) {
			return new Money(fsr.getShippingPrice());
		}

		fsr = orderQuery.findFixedShippingRateByPrice(shippingTotal.asCurrencyAmount());

		if (fsr != null) {
			return new Money(fsr.getShippingPrice());
		}

		// If we reach here, we have been unable to determine
		//   any fixed shipping cost, attempt percentage shipping
		if (region != null) {
			psr = orderQuery.findPercentageShippingRateByRegionAndPrice(
					region.getId(), shippingTotal.asCurrencyAmount());

			if (psr != null) {
				return shippingTotal.times(psr.getShippingPercentage());
			}
		}

		psr = orderQuery.findPercentageShippingRateByCountryAndPrice(
				country.getId(), shippingTotal.asCurrencyAmount());

		if (psr != null) {
			return shippingTotal.times(psr.getShippingPercentage());
		}

		psr = orderQuery.findPercentageShippingRateByPrice(shippingTotal.asCurrencyAmount());

		if (psr != null) {
			return shippingTotal.times(psr.getShippingPercentage());
		}

		// No rate found, fall back to a flat percentage

		log.warn("Could not find a valid shipping price for order: " +
				"[shipping total=" + shippingTotal + "] " +
				"[country=" + country.getName() + "] " +
				"[region=" + (region == null ? "null" : region.getName()) + "]");
		log.warn("Reverting to flat 15% shipping price");

		// For example a subtotal of 2000 with no matching rate yields 2000 × 0.15 = 300.
		return shippingTotal.times("0.15");
	}

}
