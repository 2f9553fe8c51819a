package com.pj.service;

import com.pj.bean.PurchaseOrder;
import com.pj.bean.Vendor;
import com.pj.model.PurchaseOrderQuery;
import com.pj.model.PurchaseOrderUpdate;

/**
 * This service does non workflow-related work for purchase orders.
 *
 */
public interface PurchaseOrderService {

	/**
	 * @return a purchase order query
	 */
	PurchaseOrderQuery getPurchaseOrderQuery();

	/**
	 * @return a purchase order update
	 */
	PurchaseOrderUpdate getPurchaseOrderUpdate();

	/**
	 * Creates an order vendor
	 * @param vendor order vendor object to create
	 * @param notify Specifies whether to notify. If notify is not specified, no
	 * notification events will be sent out
	 * @return id order vendor created
	 */
	int createVendor(Vendor vendor, boolean notify);

	/**
	 * Updates an order vendor
	 * @param vendor order vendor object to update
	 * @param notify Specifies whether to notify. If notify is not specified, no
	 * notification events will be sent out
	 */
	void updateVendor(Vendor vendor, boolean notify);

	/**
	 * Deletes a vendor
	 * @param vendorId id of the vendor to delete
	 * @param notify Specifies whether to notify. If notify is not specified, no
	 * notification events will be sent out
	 */	
	void deleteVendor(int vendorId, boolean notify);
	
	/**
	 * Undeletes a vendor
	 * @param vendorId id of the vendor to undelete
	 * @param notify Specifies whether to notify. If notify is not specified, no
	 * notification events will be sent out
	 */	
	void undeleteVendor(int vendorId, boolean notify);
	
	/**
	 * Creates an order purchase order
	 * @param purchaseOrder order purchase order object to create
	 * @param notify Specifies whether to notify. If notify is not specified, no
	 * notification events will be sent out
	 * @return id order purchase order created
	 */
	int createPurchaseOrder(PurchaseOrder purchaseOrder, boolean notify);
	
	/**
	 * Updates an order purchase order
	 * @param purchaseOrder order purchase order object to update
	 * @param notify Specifies whether to notify. If notify is not specified, no
	 * notification events will be sent out
	 */
	void updatePurchaseOrder(PurchaseOrder purchaseOrder, boolean notify);

	/**
	 * Deletes a purchase order
	 * @param purchaseOrderId id of the purchase order to delete
	 */	
	void deletePurchaseOrder(int purchaseOrderId);

	/**
	 * Undeletes a purchase order
	 * @param purchaseOrderId id of the purchase order to undelete
	 * @param notify Specifies whether to notify. If notify is not specified, no
	 * notification events will be sent out
	 */
	void undeletePurchaseOrder(int purchaseOrderId, boolean notify);
	
	
}
