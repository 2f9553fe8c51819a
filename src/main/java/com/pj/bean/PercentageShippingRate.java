/*
 * A ShippingRate that carries one double, shippingPercentage, set and read through plain
 * accessors.
 */
package com.pj.bean;

import java.io.Serializable;

public class PercentageShippingRate extends ShippingRate implements Serializable {

	private double shippingPercentage;
	
	public void setShippingPercentage(double shippingPercentage) {
		this.shippingPercentage = shippingPercentage;
	}
	
	public double getShippingPercentage() {
		return shippingPercentage;
	}
	
}
