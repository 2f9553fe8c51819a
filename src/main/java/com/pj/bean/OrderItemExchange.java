/*
 * Extends OrderItemReturn with one extra int, exchangeOrderId, kept through a plain setter and
 * getter.
 */
package com.pj.bean;

public class OrderItemExchange extends OrderItemReturn {

	private int exchangeOrderId;

	public void setExchangeOrderId(int  exchangeOrderId) {
		this.exchangeOrderId = exchangeOrderId;
	}
	
	public int  getExchangeOrderId() {
		return exchangeOrderId;
	}
	
}
