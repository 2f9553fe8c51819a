package com.pj.service;

/**
 * Deleting a primary address is refused with CannotDeletePrimaryAddressException, which is
 * unchecked, so callers are not forced to catch it.
 */
public interface AddressService {
	/**
	 * Deletes an address
	 * @param addressId id of the address to delete
	 */
	void deleteAddress(int addressId) throws CannotDeletePrimaryAddressException;

	/**
	 * Activates an address
	 * @param addressId id of the address to activate
	 */
	public void activateAddress(int addressId);
}
