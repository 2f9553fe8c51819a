package com.pj.model;

import com.pj.bean.Batch;
import com.pj.bean.BatchSummary;
import com.rcc.model.BeanQuery;

import java.util.List;
import java.util.Map;

/**
 * Also provides the generic bean query operations through BeanQuery.
 */
public interface BatchQuery extends BeanQuery<Batch> {

    public Batch findBatchById(int batchId);
    
    public BatchSummary findBatchSummaryById(int batchId);

    /**
     * Returns a list of {@link BatchSummary} objects.
     */
    public List<BatchSummary> findAllBatches();
     
    /**
     * Returns a list of {@link BatchSummary} objects with
     * offset and limit.
     */
    public List<BatchSummary> findAllBatches(int offset, int limit);
    
    /**
     * Returns all unlocked batches
     */
    public List<Batch> findAllUnlockedBatches();
    
    public int findBatchCount();
    
    /**
     * Each entry is one payment method's pending count and total for the batch.
     */
    public List<BatchSummary.PaymentSummary> findBatchPendingTotalByBatch(int batchId);
    
    public List<BatchSummary.PaymentSummary> findBatchReceivedTotalByBatch(int batchId);
    
    public List<BatchSummary.PaymentSummary> findBatchRefundedTotalByBatch(int batchId);
    
    public List<BatchSummary.PaymentSummary> findBatchCanceledPendingTotalByBatch(int batchId);

    /**
     * The generic lookups declared by BeanQuery, typed for batches.
     */
    public Batch findById(int batchId);

    public List<Batch> findAll();

    @Override
    public List<Batch> findAll(int offset, int limit);

    @Override
    public int findCount();
}
