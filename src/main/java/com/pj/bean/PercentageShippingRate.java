package com.pj.bean;

import java.io.Serializable;

/**
 * Shipping rate given as a percentage; the stored range and scale are not checked here.
 */
public class PercentageShippingRate extends ShippingRate implements Serializable {

	private float shippingPercentage;
	
	public void setShippingPercentage(float shippingPercentage) {
		this.shippingPercentage = shippingPercentage;
	}
	
	public float getShippingPercentage() {
		return shippingPercentage;
	}
	
}
