/*
 * Reads batches and builds BatchSummary objects. A base summary row is loaded first, then
 * supplement fills in discount, shipping and tax totals, the payment breakdowns, the returned and
 * exchanged item figures and the package counters, with one query each per batch. findAllBatches
 * and findBatchSummaryById both pass through supplement, so a listing of N batches costs 1 + 14N
 * queries; for 10 batches that is 141. The generic findById, findAll and findCount return plain
 * Batch rows or counts without the summary figures.
 */
package com.pj.model.impl;

import com.pj.bean.Batch;
import com.pj.bean.BatchSummary;
import com.pj.bean.Money;
import com.pj.model.BatchQuery;
import com.pj.model.ObjectNotFoundException;

import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BatchQueryImpl extends ModelBase implements BatchQuery {
	private static final Log log = LogFactory.getLog(BatchQueryImpl.class);
	
	@SuppressWarnings("unchecked")
	public List<BatchSummary> findAllBatches() {
		// The summary statement is run with no parameter, and every row it returns is then
		// supplemented in place.
		List<BatchSummary> batches = getSqlMapClientTemplate().queryForList("batch.findAllBatchSummaries");
		for(BatchSummary b: batches)
			supplement(b);
		return batches;
	}
	
	@SuppressWarnings("unchecked")
	public List<BatchSummary> findAllBatches(int offset, int limit) {
		List<BatchSummary> batches = getSqlMapClientTemplate().queryForList("batch.findAllBatchSummaries", offset, limit);
		for(BatchSummary b: batches)
			supplement(b);
		return batches;
	}
	
	/**
	 * Makes fourteen queries keyed by the batch id and writes the results into the given summary;
	 * it must run after the base row is loaded, because it reads b.getId().
	 */
	private void supplement(BatchSummary b) {
		// The Money totals are stored exactly as the statements return them, so a total with no
		// value stays null.
		b.setItemDiscountTotal((Money)getSqlMapClientTemplate().queryForObject("batch.findItemDiscountTotalByBatch", b.getId()));
		b.setOrderDiscountTotal((Money)getSqlMapClientTemplate().queryForObject("batch.findOrderDiscountTotalByBatch", b.getId()));
		// Each payment list holds one PaymentSummary per row returned, which gives an empty list
		// when the batch has none.
		b.setPendingPayments((List<BatchSummary.PaymentSummary>)getSqlMapClientTemplate().queryForList("batch.findBatchPendingTotalByBatch", b.getId()));
		b.setReceivedPayments((List<BatchSummary.PaymentSummary>)getSqlMapClientTemplate().queryForList("batch.findBatchReceivedTotalByBatch", b.getId()));
		b.setRefundedPayments((List<BatchSummary.PaymentSummary>)getSqlMapClientTemplate().queryForList("batch.findBatchRefundedTotalByBatch", b.getId()));
		b.setCanceledPendingPayments((List<BatchSummary.PaymentSummary>)getSqlMapClientTemplate().queryForList("batch.findBatchCanceledPendingTotalByBatch", b.getId()));
		b.setShippingTotal((Money)getSqlMapClientTemplate().queryForObject("batch.findBatchShippingTotalByBatch", b.getId()));
		b.setTaxTotal((Money)getSqlMapClientTemplate().queryForObject("batch.findBatchTaxTotalByBatch", b.getId()));
		// The counts fall back to 0 when a statement yields no value, so these three fields are
		// never left unset by this method.
		Integer c = (Integer)getSqlMapClientTemplate().queryForObject("batch.findReturnedItemCountByBatch", b.getId());
		if(c!=null)
			b.setReturnedItemCount(c);
		else
			b.setReturnedItemCount(0);
		c = (Integer)getSqlMapClientTemplate().queryForObject("batch.findExchangedItemCountByBatch", b.getId());
		if(c!=null)
			b.setExchangedItemCount(c);
		else
			b.setExchangedItemCount(0);
		c = (Integer)getSqlMapClientTemplate().queryForObject("batch.findUnreceivedPaymentCountByBatch", b.getId());
		if(c!=null)
			b.setUnreceivedPaymentCount(c);
		else
			b.setUnreceivedPaymentCount(0);
		// Unlike the counts, the returned and exchanged item totals are stored as returned,
		// including null.
		Money m = (Money)getSqlMapClientTemplate().queryForObject("batch.findReturnedItemTotalByBatch", b.getId());
		b.setReturnedItemTotal(m);
		m = (Money)getSqlMapClientTemplate().queryForObject("batch.findExchangedItemTotalByBatch", b.getId());
		b.setExchangedItemTotal(m);
		// One row carries four package counters keyed by column name; the map is dereferenced
		// directly, so the statement must return a row for every batch.
		Map map = (Map)getSqlMapClientTemplate().queryForObject("batch.findBatchPackageSummaryById", b.getId());
		// Each counter is first reset to 0, so a missing or null key in the map leaves 0 rather
		// than the bean's previous value.
		b.setPackageCount(0);
		c = (Integer)map.get("packageCount");
		if(c!=null)
			b.setPackageCount(c);
		b.setPackageShippedCount(0);
		c = (Integer)map.get("shippedCount");
		if(c!=null)
			b.setPackageShippedCount(c);
		b.setLabelPrintedCount(0);
		c = (Integer)map.get("labelPrintedCount");
		if(c!=null)
			b.setLabelPrintedCount(c);
		b.setInvoicePrintedCount(0);
		c = (Integer)map.get("invoicePrintedCount");
		if(c!=null)
			b.setInvoicePrintedCount(c);
	}
	
	/**
	 * Throws without declaring the exception, which is allowed because ObjectNotFoundException is
	 * unchecked; supplement runs only once the null check has passed.
	 */
	public BatchSummary findBatchSummaryById(int batchId) {
		BatchSummary batch = (BatchSummary)getSqlMapClientTemplate().queryForObject("batch.findBatchSummaryById", batchId);
		if(batch==null)
			throw new ObjectNotFoundException("Batch ID: "+batchId);
		supplement(batch);
		return batch;
	}
	
	public Batch findBatchById(int id) throws ObjectNotFoundException {
		Batch batch = (Batch)getSqlMapClientTemplate().queryForObject("batch.findBatchById", id);
		if(batch==null)
			throw new ObjectNotFoundException("Batch ID: "+id);
		return batch;
	}
	
	@SuppressWarnings("unchecked")
	public List<Batch> findAllUnlockedBatches() {
		// The statement takes no parameter, so null is passed.
		return getSqlMapClientTemplate().queryForList("batch.findAllUnlockedBatches", null);
	}
	
	public int findBatchCount() {
		Integer i = (Integer)getSqlMapClientTemplate().queryForObject("batch.findBatchCount");
		return i.intValue();
	}
	
	@SuppressWarnings("unchecked")
	public List<BatchSummary.PaymentSummary> findBatchPendingTotalByBatch(int id) {
		return (List<BatchSummary.PaymentSummary>)getSqlMapClientTemplate().queryForList("batch.findBatchPendingTotalByBatch", id);
	}
	
	@SuppressWarnings("unchecked")
	public List<BatchSummary.PaymentSummary> findBatchReceivedTotalByBatch(int id) {
		return (List<BatchSummary.PaymentSummary>)getSqlMapClientTemplate().queryForList("batch.findBatchReceivedTotalByBatch", id);
	}
	
	@SuppressWarnings("unchecked")
	public List<BatchSummary.PaymentSummary> findBatchRefundedTotalByBatch(int id) {
		return (List<BatchSummary.PaymentSummary>)getSqlMapClientTemplate().queryForList("batch.findBatchRefundedTotalByBatch", id);
	}
	
	@SuppressWarnings("unchecked")
	public List<BatchSummary.PaymentSummary> findBatchCanceledPendingTotalByBatch(int id) {
		return (List<BatchSummary.PaymentSummary>)getSqlMapClientTemplate().queryForList("batch.findBatchCanceledPendingTotalByBatch", id);
	}
	
	/**
	 * Generic entry point that delegates to findBatchById, so a missing id still raises
	 * ObjectNotFoundException.
	 */
	public Batch findById(int id) {
		return findBatchById(id);
	}
	
	@SuppressWarnings("unchecked")
	public List<Batch> findAll() {
		// Returns plain Batch rows from batch.findAllBatches, not the supplemented summaries that
		// the findAllBatches methods build.
		return (List<Batch>)getSqlMapClientTemplate().queryForList("batch.findAllBatches");
	}
	
	@SuppressWarnings("unchecked")
	public List<Batch> findAll(int offset, int limit) {
		return (List<Batch>)getSqlMapClientTemplate().queryForList("batch.findAllBatches", offset, limit);
	}
	
	public int findCount() {
		return findBatchCount();
	}
}
