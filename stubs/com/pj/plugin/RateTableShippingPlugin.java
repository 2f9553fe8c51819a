package com.pj.plugin;

import com.pj.bean.Address;
import com.pj.bean.Money;
import com.pj.bean.OrderItem;
import com.pj.bean.ShippingRate;
import com.pj.model.OrderQuery;
import com.pj.service.OrderService;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a carrier behind ShippingPlugin, an outside service that can't be had here: it ships
 * to an address that a row of the shop's own shipping rate tables covers (the address's region, its
 * country without region, or any address) and prices the items through
 * OrderService.getShippingAmount with the shipping type it is given by name.
 */
public class RateTableShippingPlugin extends ShippingPluginAdapter {

	private OrderQuery orderQuery;
	private OrderService orderService;
	private String shippingTypeName;

	public RateTableShippingPlugin(String id) {
		super(id);
	}

	public void setOrderQuery(OrderQuery orderQuery) {
		this.orderQuery = orderQuery;
	}

	public void setOrderService(OrderService orderService) {
		this.orderService = orderService;
	}

	public void setShippingTypeName(String shippingTypeName) {
		this.shippingTypeName = shippingTypeName;
	}

	public boolean canShipTo(Address addr, List<OrderItem> items) {
		List<ShippingRate> rates = new ArrayList<ShippingRate>(orderQuery.findAllFixedShippingRates());
		rates.addAll(orderQuery.findAllPercentageShippingRates());
		for (ShippingRate r : rates) {
			if (r.getRegionId() != 0 ? addr.getRegion() != null && r.getRegionId() == addr.getRegion().getId()
					: r.getCountryId() == 0 || r.getCountryId() == addr.getCountry().getId()) {
				return true;
			}
		}
		return false;
	}

	public Money price(Address addr, List<OrderItem> items) {
		return orderService.getShippingAmount(items, addr, orderQuery.findShippingTypeByName(shippingTypeName), 0);
	}
}
