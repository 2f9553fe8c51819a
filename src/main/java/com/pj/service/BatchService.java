package com.pj.service;

import com.pj.bean.Batch;
import com.pj.bean.BatchSummary;
import com.pj.bean.OutOfInventoryException;

import java.util.List;

/**
 * Several methods take a notify flag; when it is false no notification events go out, so bulk or
 * internal callers can pass false to stay silent.
 */
public interface BatchService {

	/**
	 * Creates a new batch
	 * @param name name of the new batch
	 * @param scheduled if the batch is scheduled, we will add all pending orders
	 * @return the id of the new batch
	 */
	int createBatch(String name, boolean scheduled);
	
	/**
	 * Updates the batch editable fields. Note that this should not be used
	 * carelessly, as certain updates can have business logic implications,
	 * like the underlying status being change for orders, and payments being
	 * captured/refunded against the visitor's credit cards
	 * @param batch batch to update
	 * @param notify Specifies whether to notify. If notify is not specified, no
	 * notification events will be sent out
	 */
	void updateBatch(Batch batch, boolean notify);

	/**
	 * @return All batches
	 */
	List<BatchSummary> findAllBatches();
	
	/**
	 * Returns a batch by id
	 * @param batchId id of the batch to return
	 * @return the batch
	 */
	BatchSummary findBatchSummaryById(int batchId);

	/**
	 * Add orders to a batch
	 * @param batchId id of the batch to add the orders to
	 * @param orderIds ids of the orders to add
	 * @param notify Specifies whether to notify. If notify is not specified, no
	 * notification events will be sent out
	 */
	void addOrdersToBatch(int batchId, int[] orderIds, boolean notify);
	
	/**
	 * Remove an order from a batch
	 * @param batchId id of the batch to remove the order from
	 * @param orderId id of the order to remove
	 */
	void removeOrderFromBatch(int batchId, int orderId, boolean notify);
	
	/**
	 * Sends order emails for a batch
	 * @param batchId id of the batch for which to send the order emails
	 * @param notify Specifies whether to notify. If notify is not specified, no
	 * notification events will be sent out
	 */
	void sendOrderProcessedEmails(int batchId, boolean notify);

	/**
	 * Updates the batch with the quantity of in stock items ordered for all the
	 * items in the batch
	 * @param batchId id of the batch to update
	 * @param notify Specifies whether to notify. If notify is not specified, no
	 * notification events will be sent out
	 */
	void updateInStockInventories(int batchId, boolean notify) throws OutOfInventoryException;
	
	/**
	 * Process any memberships for this batch
	 * @param batchId id of the batch to process memberships on
	 * @param notify Specifies whether to notify. If notify is not specified, no
	 * notification events will be sent out
	 */
	void processMemberships(int batchId, boolean notify);

	/**
	 * Marks the invoices of the batch's active packages printed or not printed
	 */
	void setPackInvoicesPrinted(int batchId, boolean areInvoicesPrinted, boolean notify);
}
