/*
 * Soft-deletes and reactivates addresses by loading each by id, setting its active flag and saving
 * it through the update model. Deleting is refused when the address is its visitor's primary
 * address.
 */
package com.pj.service.impl;

import com.pj.bean.Address;
import com.pj.bean.Visitor;
import com.pj.model.AddressQuery;
import com.pj.model.AddressUpdate;
import com.pj.model.VisitorQuery;
import com.pj.service.AddressService;
import com.pj.service.CannotDeletePrimaryAddressException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AddressServiceImpl implements AddressService {

	private static final Log log = LogFactory.getLog(AddressServiceImpl.class);

	private AddressQuery addressQuery;
	private AddressUpdate addressUpdate;
	private VisitorQuery visitorQuery;

	public void setAddressQuery(AddressQuery addressQuery) {
		this.addressQuery = addressQuery;
	}

	public void setAddressUpdate(AddressUpdate addressUpdate) {
		this.addressUpdate = addressUpdate;
	}

	public void setVisitorQuery(VisitorQuery visitorQuery) {
		this.visitorQuery = visitorQuery;
	}

	/**
	 * Deletion only marks the address inactive and keeps the record, so activateAddress can
	 * restore it later.
	 */
	public void deleteAddress(int id) throws CannotDeletePrimaryAddressException {
		Address address = addressQuery.findAddressById(id);
		Visitor visitor = visitorQuery.findVisitorById(address.getVisitorId());
		// The id is compared only when a primary address exists, so a visitor without one never
		// reaches getPrimaryAddress().
		if (visitor.hasPrimaryAddress())
			if (visitor.getPrimaryAddress().getId() == id)
				throw new CannotDeletePrimaryAddressException(id);
		address.setActive(false);
		addressUpdate.updateAddress(address);
	}

	public void activateAddress(int id) {
		Address address = addressQuery.findAddressById(id);
		address.setActive(true);
		addressUpdate.updateAddress(address);
	}

}
