/*
 * Writes batches and their order links through the inherited SqlMapClientTemplate. Create returns
 * the key produced by insert, update and touch each require exactly one affected row, and orders
 * are linked or unlinked one at a time through a map holding orderId and batchId.
 */
package com.pj.model.impl;

import com.pj.bean.Batch;
import com.pj.model.BatchUpdate;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BatchUpdateImpl extends ModelBase implements BatchUpdate {
	private static final Log log = LogFactory.getLog(BatchUpdateImpl.class);
	
	public void updateBatch(Batch batch) {
		log.debug("Updating batch: "+batch.getId());
		// The trailing 1 makes Spring throw JdbcUpdateAffectedIncorrectNumberOfRowsException
		// unless exactly one row changed.
		getSqlMapClientTemplate().update("batch.updateBatch", batch, 1);
	}
	
	public void touchBatch(int batchId) {
		getSqlMapClientTemplate().update("batch.touchBatch", batchId, 1);
	}
	
	public int createBatch(Batch batch) {
		log.debug("Creating batch");
		Integer id = (Integer)getSqlMapClientTemplate().insert("batch.insertBatch", batch);
		return id.intValue();
	}
	
	public void addOrderToBatch(int batchId, int orderId) {
		// The statement reads named parameters, so both ids are placed in a map with the ints
		// autoboxed.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("orderId", orderId);
		params.put("batchId", batchId);
		getSqlMapClientTemplate().insert("order.addOrderToBatch", params);
	}
	
	public void removeOrderFromBatch(int batchId, int orderId) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("orderId", orderId);
		params.put("batchId", batchId);
		getSqlMapClientTemplate().insert("order.removeOrderFromBatch", params);
	}
	
	/**
	 * Runs one statement per id in array order, so an empty array does nothing and a failure
	 * partway leaves the earlier links to whatever transaction surrounds the call.
	 */
	public void addOrdersToBatch(int batchId, int[] orderIds) {
		for(int orderId: orderIds)
			addOrderToBatch(batchId, orderId);
	}
	
	public void deleteBatch(int id) {
		log.debug("Deleting batch: "+id);
		// Unlike updateBatch and touchBatch, no affected-row count is required here.
		getSqlMapClientTemplate().update("batch.deleteBatch", id);
	}
}
