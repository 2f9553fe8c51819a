/*
 * Unchecked exception declared by deleteAddress; it carries only the address id, with no message
 * or cause.
 */
package com.pj.service;

public class CannotDeletePrimaryAddressException extends RuntimeException {
	private int addressId;
	public CannotDeletePrimaryAddressException(int addressId) {
		super();
		this.addressId = addressId;
	}
	public int getAddressId() {
		return addressId;
	}
}
