package com.pj.model;

import com.pj.bean.Batch;

public interface BatchUpdate {
    
    /**
     * @exception ObjectNotFoundException
     *                throws if the batch is not found
     */
    public void updateBatch(Batch batch);
    
    /**
     * This should apply the update queries necessary so as to update batch modified
     * and last reference timestamps
     */
    public void touchBatch(int batchId);
    
    /**
     * Create the new batch and returns its new primary key
     */
    public int createBatch(Batch batch);
    
    /**
     * Links one order to a batch; addOrdersToBatch links several at once.
     */
    public void addOrderToBatch(int batchId, int orderId);
    
    public void removeOrderFromBatch(int batchId, int orderId);
    
    public void addOrdersToBatch(int batchId, int[] orderIds);
    
    public void deleteBatch(int batchId);
}
