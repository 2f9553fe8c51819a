/*
 * A typed BeanQuery over BatchSummary beans that adds no methods.
 */
package com.pj.model;

import com.pj.bean.BatchSummary;
import com.rcc.model.BeanQuery;

public interface BatchSummaryQuery extends BeanQuery<BatchSummary> {

}
