/*
 * Writes orders and the records tied to them through named mapped statements on the SQL map
 * template inherited from ModelBase. These records are attributes, items and item attributes,
 * workflow statuses, packages and package membership, downloads, returns, exchanges, return
 * reasons and several kinds of payment. Most inserts return the key produced by the insert
 * statement, unboxed to int, so callers can link child rows to the new record. Updates pass a
 * required row count of 1, so an update that matches no row, or several, does not pass silently.
 * Deletes return how many rows were removed. updateOrder is the only write that checks its
 * argument first; the rest forward the bean as given.
 */
package com.pj.model.impl;

import com.pj.bean.AttributeValue;
import com.pj.bean.CanceledPendingPayment;
import com.pj.bean.Order;
import com.pj.bean.OrderItem;
import com.pj.bean.OrderItemDownload;
import com.pj.bean.OrderItemExchange;
import com.pj.bean.OrderItemReturn;
import com.pj.bean.OrderItemReturnReason;
import com.pj.bean.OrderItemWorkflowStatus;
import com.pj.bean.Package;
import com.pj.bean.Payment;
import com.pj.bean.PendingPayment;
import com.pj.bean.ReceivedPayment;
import com.pj.bean.RefundedPayment;
import com.pj.model.ObjectNotFoundException;
import com.pj.model.OrderUpdate;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class OrderUpdateImpl extends ModelBase implements OrderUpdate {
	/**
	 * Shared by all instances; only updateOrder writes to it, and only at debug level.
	 */
	private static final Log log = LogFactory.getLog(OrderUpdateImpl.class);

	/**
	 * Uses its own for-update statement rather than a general finder. A null result becomes
	 * ObjectNotFoundException carrying the ID, so callers never receive null.
	 */
	public Order findOrderByIdForUpdate(int id)
			throws ObjectNotFoundException {
		Order order = (Order)getSqlMapClientTemplate().queryForObject(
				"order.findOrderByIdForUpdate", id);

		if (order == null) {
			throw new ObjectNotFoundException("Order ID: " + id);
		}

		return order;
	}

	public void updateOrder(Order order) {
		// Validation runs before anything is sent to the database. An order without stored billing
		// and shipping addresses therefore raises IllegalArgumentException and leaves the row
		// untouched.
		validateOrderOnUpdate(order);

		// The guard skips building the message string when debug logging is off.
		if (log.isDebugEnabled()) {
			log.debug("Updating order: " + order.getId());
		}

		// The 1 asks the template to require exactly one affected row. Any other count is reported
		// as an error instead of being ignored.
		getSqlMapClientTemplate().update("order.updateOrder", order, 1);
	}

	/**
	 * Takes only the order ID, so the statement changes the order row without loading or
	 * validating the bean. Like updateOrder, it requires exactly one affected row.
	 */
	public void touchOrder(int orderId) {
		getSqlMapClientTemplate().update("order.touchOrder", orderId, 1);
	}

	public int createOrder(Order order) {
		// Relies on the insert statement producing an Integer key. If it yields none, the intValue
		// call throws NullPointerException; the other creators below follow the same pattern.
		Integer id = (Integer)getSqlMapClientTemplate().insert(
				"order.insertOrder", order);
		return id.intValue();
	}

	public int createOrderAttribute(AttributeValue av) {
		Integer id = (Integer)getSqlMapClientTemplate().insert(
				"order.insertOrderAttribute", av);

		return id.intValue();
	}

	public int deleteOrderAttributesByOrderAndName(int oid, String name) {
		// Both values travel in one map because the statement takes a single parameter object. The
		// keys are the names the statement refers to. The result is the number of rows deleted,
		// which is 0 when the order has no attribute of that name.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("orderId", oid);
		map.put("attributeName", name);

		return getSqlMapClientTemplate().delete(
				"order.deleteOrderAttributesByOrderAndName", map);
	}

	public void updateOrderItem(OrderItem orderItem) {
		getSqlMapClientTemplate().update("order.updateOrderItem", orderItem, 1);
	}

	public int createOrderItem(OrderItem orderItem) {
		Integer id = (Integer)getSqlMapClientTemplate().insert(
				"order.insertOrderItem", orderItem);
		return id.intValue();
	}

	public int createOrderItemAttribute(AttributeValue av) {
		Integer id = (Integer)getSqlMapClientTemplate().insert(
				"order.insertOrderItemAttribute", av);

		return id.intValue();
	}

	public void updateOrderItemAttribute(AttributeValue av) {
		getSqlMapClientTemplate().update("order.updateOrderItemAttribute", av,
				1);
	}

	/**
	 * For each address, presence is checked before the ID so getId is never called on null.
	 * Billing is checked before shipping, so an order missing both reports only the billing error.
	 * An ID of 0 is treated as an address that has no stored row yet.
	 */
	private void validateOrderOnUpdate(Order order) {
		if (order.getBillingAddress() == null) {
			throw new IllegalArgumentException("Billing address is required");
		}

		if (order.getBillingAddress().getId() == 0) {
			throw new IllegalArgumentException(
					"Billing address must have an ID");
		}

		if (order.getShippingAddress() == null) {
			throw new IllegalArgumentException("Shipping address is required");
		}

		if (order.getShippingAddress().getId() == 0) {
			throw new IllegalArgumentException(
					"Shipping address must have an ID");
		}
	}

	/**
	 * Unlike the create methods, this discards whatever key the insert returns.
	 */
	public void createOrderItemWorkflowStatus(OrderItemWorkflowStatus oiws) {
		getSqlMapClientTemplate().insert("order.insertOrderItemWorkflowStatus",
				oiws);
	}

	public void updateOrderItemWorkflowStatus(OrderItemWorkflowStatus oiws) {
		getSqlMapClientTemplate().update("order.updateOrderItemWorkflowStatus",
				oiws, 1);
	}

	/**
	 * ObjectNotFoundException is thrown here without a throws clause, so it is unchecked. A
	 * missing package ends the call the same way a missing order does.
	 */
	public Package findPackageByIdForUpdate(int id) {
		Package p = (Package)getSqlMapClientTemplate().queryForObject(
				"order.findPackageByIdForUpdate", id);

		if (p == null) {
			throw new ObjectNotFoundException("Package ID: " + id);
		}

		return p;
	}

	/**
	 * The Integer key is auto-unboxed on return, with the same reliance on the statement yielding
	 * one.
	 */
	public int createPackage(Package p) {
		Integer id = (Integer)getSqlMapClientTemplate().insert(
				"order.insertPackage", p);
		return id;
	}

	public void updatePackage(Package p) {
		getSqlMapClientTemplate().update("order.updatePackage", p, 1);
	}

	/**
	 * Links an item to a package through a row keyed by both IDs. Nothing here checks that either
	 * one exists or that the pair is new.
	 */
	public void addOrderItemToPackage(int orderItemId, int packageId) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("orderItemId", orderItemId);
		params.put("packageId", packageId);

		getSqlMapClientTemplate().insert("order.addOrderItemToPackage", params);
	}

	public void removeOrderItemFromPackage(int orderItemId, int packageId) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("orderItemId", orderItemId);
		params.put("packageId", packageId);

		getSqlMapClientTemplate().insert("order.removeOrderItemFromPackage",
				params);
	}

	/**
	 * Removes every item link of the given package and returns how many were removed; a package
	 * with no items gives 0.
	 */
	public int deleteOrderItemPackagesByPackage(int id) {
		return getSqlMapClientTemplate().delete(
				"order.deleteOrderItemPackagesByPackage", id);
	}

	public int deletePackage(int id) {
		return getSqlMapClientTemplate().delete("order.deletePackage", id);
	}

	public int createOrderItemDownload(OrderItemDownload oid) {
		Integer id = (Integer)getSqlMapClientTemplate().insert(
				"order.insertOrderItemDownload", oid);
		return id.intValue();
	}

	public int createOrderItemReturn(OrderItemReturn oir) {
		Integer id = (Integer)getSqlMapClientTemplate().insert(
				"order.insertOrderItemReturn", oir);
		return id.intValue();
	}

	public void updateOrderItemReturn(OrderItemReturn oir) {
		getSqlMapClientTemplate().update("order.updateOrderItemReturn", oir,
				1);
	}

	public int deleteOrderItemReturn(int id) {
		return getSqlMapClientTemplate().delete("order.deleteOrderItemReturn",
				id);
	}

	public int createOrderItemExchange(OrderItemExchange oiex) {
		Integer id = (Integer)getSqlMapClientTemplate().insert(
				"order.insertOrderItemExchange", oiex);
		return id.intValue();
	}

	public void updateOrderItemExchange(OrderItemExchange oiex) {
		getSqlMapClientTemplate().update("order.updateOrderItemExchange", oiex,
				1);
	}

	public int deleteOrderItemExchange(int id) {
		return getSqlMapClientTemplate().delete(
				"order.deleteOrderItemExchange", id);
	}

	public int createOrderItemReturnReason(OrderItemReturnReason oirr) {
		Integer id = (Integer)getSqlMapClientTemplate().insert(
				"order.insertOrderItemReturnReason", oirr);
		return id.intValue();
	}

	public void updateOrderItemReturnReason(OrderItemReturnReason oirr) {
		getSqlMapClientTemplate().update("order.updateOrderItemReturnReason",
				oirr, 1);
	}

	/**
	 * Each payment creator uses its own insert statement and returns that statement's key.
	 * createReceivedPaymentAttribute takes the same AttributeValue bean as the order and item
	 * attribute creators but writes it through a separate statement.
	 */
	public int createPayment(Payment p) {
		Integer id = (Integer)getSqlMapClientTemplate().insert(
				"order.insertPayment", p);
		return id.intValue();
	}

	public int createPendingPayment(PendingPayment p) {
		Integer id = (Integer)getSqlMapClientTemplate().insert(
				"order.insertPendingPayment", p);
		return id.intValue();
	}

	public int createReceivedPayment(ReceivedPayment p) {
		Integer id = (Integer)getSqlMapClientTemplate().insert(
				"order.insertReceivedPayment", p);
		return id.intValue();
	}

	public int createRefundedPayment(RefundedPayment p) {
		Integer id = (Integer)getSqlMapClientTemplate().insert(
				"order.insertRefundedPayment", p);
		return id.intValue();
	}

	public int createCanceledPendingPayment(CanceledPendingPayment p) {
		Integer id = (Integer)getSqlMapClientTemplate().insert(
				"order.insertCanceledPendingPayment", p);
		return id.intValue();
	}

	public int createReceivedPaymentAttribute(AttributeValue av) {
		Integer id = (Integer)getSqlMapClientTemplate().insert(
				"order.insertReceivedPaymentAttribute", av);
		return id.intValue();
	}
}
