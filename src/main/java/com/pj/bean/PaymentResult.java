/*
 * Looks up a named attribute in the attrs map, returning null when the map is unset.
 */
package com.pj.bean;

public class PaymentResult extends com.pj.bean.gen.PaymentResult {

	public String attr(String name) {
		if (attrs == null) {
			return null;
		}
		return attrs.get(name);
	}
}
