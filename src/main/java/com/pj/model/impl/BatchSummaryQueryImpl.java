/*
 * Adapts BatchQuery's summary methods to the generic findById, findAll and findCount shape for
 * BatchSummary and holds no SQL of its own. setBatchQuery must be called before any finder, or the
 * finder fails with a NullPointerException on the unset field.
 */
package com.pj.model.impl;

import com.pj.bean.BatchSummary;
import com.pj.model.BatchQuery;
import com.pj.model.BatchSummaryQuery;

import java.util.List;

public class BatchSummaryQueryImpl extends ModelBase implements BatchSummaryQuery {
	private BatchQuery batchQuery;
	
	public void setBatchQuery(BatchQuery batchQuery) {
		this.batchQuery = batchQuery;
	}
	
	/**
	 * Delegates to the BatchQuery lookup, so the result carries all the figures supplement adds,
	 * and a missing id throws ObjectNotFoundException.
	 */
	public BatchSummary findById(int id) {
		return batchQuery.findBatchSummaryById(id);
	}
	
	@SuppressWarnings("unchecked")
	public List<BatchSummary> findAll() {
		return batchQuery.findAllBatches();
	}
	
	public List<BatchSummary> findAll(int offset, int limit) {
		return batchQuery.findAllBatches(offset, limit);
	}
	
	public int findCount() {
		return batchQuery.findBatchCount();
	}
}
