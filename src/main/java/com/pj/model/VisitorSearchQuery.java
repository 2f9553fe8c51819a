/*
 * Extends BeanQuery for VisitorSearch beans with a lookup by email.
 */
package com.pj.model;

import com.pj.bean.VisitorSearch;
import com.rcc.model.BeanQuery;

import java.util.List;

public interface VisitorSearchQuery extends BeanQuery<VisitorSearch> {
	List<VisitorSearch> findAllByEmail(String email);
}
