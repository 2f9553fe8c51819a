/*
 * Exposes payment methods through the generic BeanQuery interface by forwarding lookups to an
 * injected OrderQuery. setOrderQuery must run before any lookup. The paged findAll and findCount
 * throw UnsupportedOperationException.
 */
package com.pj.model.impl;

import com.pj.bean.PaymentMethod;
import com.pj.model.OrderQuery;
import com.rcc.model.BeanQuery;

import java.util.List;

public class PaymentMethodQueryImpl extends ModelBase implements BeanQuery<PaymentMethod> {
	private OrderQuery orderQuery;

	public void setOrderQuery(OrderQuery orderQuery) {
		this.orderQuery = orderQuery;
	}

	public PaymentMethod findById(int id) {
		return orderQuery.findPaymentMethodById(id);
	}

	public List<PaymentMethod> findAll() {
		return orderQuery.findAllPaymentMethods();
	}

	public List<PaymentMethod> findAll(int offset, int limit) {
		throw new UnsupportedOperationException();
	}

	public int findCount() {
		throw new UnsupportedOperationException();
	}
}
