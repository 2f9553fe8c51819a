package com.pj.service;

import com.pj.bean.Address;
import com.pj.bean.Country;
import com.pj.bean.CurrencyAmount;
import com.pj.bean.Money;
import com.pj.bean.Order;
import com.pj.bean.OrderItem;
import com.pj.bean.Region;
import com.pj.bean.ShippingType;
import com.pj.model.OrderQuery;
import com.pj.model.OrderUpdate;

import java.util.List;

/**
 * This service does non workflow-related work for orders.
 *
 */
public interface OrderService {

	/**
	 * @return an order query
	 */
	OrderQuery getOrderQuery();

	/**
	 * @return an order update
	 */
	OrderUpdate getOrderUpdate();

	/**
	 * Creates appropriate payment requests for an order
	 * @param order Constructed order
	 * @return id of new order created
	 */
	int createOrder(Order order);
	
	/**
	 * Updates an order. This expects all illegal fields to be null. Also, there is querying
	 * to verify like for like updates b/w bean and db
	 * @param order order object containing updates
	 */
	void updateOrder(Order order);

	/**
	 * Deletes an order
	 * @param orderId id of the order to delete
	 * @param notify Specifies whether to notify. If notify is not specified, no
	 * notification events will be sent out
	 */
	void deleteOrder(int orderId, boolean notify);
	
    /**
     * Returns the number of order items last ordered by a visitor for a product
     * @param visitorId id of the visitor to find order items for
     * @param productId id of the product to find order items for 
     */
    int findOrderItemCountByVisitorAndProduct(int visitorId, int productId);

	/**
	 * Returns the shipping total for an order
	 * @param items order items to get the shipping total for
	 * @return the shipping total
	 */
	CurrencyAmount getShippingTotal(List<OrderItem> items);
	
	/**
	 * Returns the taxable total for an order
	 * @param items order items to get the taxable total for
	 * @return the taxable total
	 */
	Money getTaxableTotal(List<OrderItem> items);

	/**
	 * Creates an order package
	 * @param pkg order package object to create
	 * @return id order package created
	 */
	int createPackage(com.pj.bean.Package pkg);

	/**
	 * Creates an attribute for an order
	 * 
	 * @param orderId
	 *            id of the order to create the attribute for
	 * @param name
	 *            name of the attribute
	 * @param value
	 *            value of the attribute
	 * @return id of the attribute created, for validation
	 */
	int createOrderAttribute(int orderId, String name, String value);

	/**
	 * Deletes all the attributes of an order by order and name 
	 * @param orderId 
	 *            id of the order to delete attributes for
	 * @param name
	 *            name of the attribute to delete
	 * @return rows affected, for validation
	 */
	int deleteOrderAttributesByOrderAndName(int orderId, String name);

	/**
	 * Creates an attribute for an order item
	 * 
	 * @param orderItemId
	 *            id of the order item to create the attribute for
	 * @param name
	 *            name of the attribute
	 * @param value
	 *            value of the attribute
	 * @return id of the attribute created, for validation
	 */
	int createOrderItemAttribute(int orderItemId, String name, String value);

    /**
     * Upserts an attribute for an order item
     * 
     * @param orderItemId
     *            id of the order item to create the attribute for
     * @param name
     *            name of the attribute
     * @param value
     *            value of the attribute
     */
	void createOrUpdateOrderItemAttribute(int orderItemId, String name, String value);

	/**
	 * Get the shipping amount
	 * @param orderItems the items in the order
	 * @param shipTo address to ship to
	 * @param shippingType shipping type
	 * @param warehouseId id of the warehouse the items ship from
	 * @return the shipping amount
	 */
	Money getShippingAmount(List<OrderItem> orderItems, Address shipTo, ShippingType shippingType, int warehouseId);

	/**
	 * Get the tax amount
	 * @param orderItems Total order items to calculate the taxable total on which order tax will be calculated
	 * @param shipTo Address to ship to
	 * @param shippingAmount Shipping amount if any
	 * @return the total order tax amount
	 */
	Money getTaxAmount(List<OrderItem> orderItems, Address shipTo, Money shippingAmount);


	/**
	 * Calculates tax for an item
	 * @param taxableAmount 
	 * 		  taxable amount
	 * @param region
	 * 		  region where the destination address lies
	 * @param country
	 * 		  country where the destination address lies
	 * @return Money
	 * 		   calculated tax for the item
	 */
	Money calculateTaxAmount(Money taxableAmount, Region region, Country country);

}
