/*
 * Writes addresses through the inherited SqlMapClientTemplate and logs each call at debug level.
 * Create returns the key produced by insert, and delete runs the address.logicalDeleteAddress
 * statement.
 */
package com.pj.model.impl;

import com.pj.bean.Address;
import com.pj.model.AddressUpdate;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AddressUpdateImpl extends ModelBase implements AddressUpdate {
	private static final Log log = LogFactory.getLog(AddressUpdateImpl.class);
	
	public void updateAddress(Address address) {
		log.debug("Updating address: "+address.getId());
		// The trailing 1 makes Spring require exactly one affected row and throw
		// JdbcUpdateAffectedIncorrectNumberOfRowsException otherwise, for example when no address
		// has the id.
		getSqlMapClientTemplate().update("address.updateAddress", address, 1);
	}
	
	public int createAddress(Address address) {
		log.debug("Creating address");
		// insert hands back the generated key as an Integer, which becomes the new address id.
		Integer id = (Integer)getSqlMapClientTemplate().insert("address.insertAddress", address);
		return id.intValue();
	}
	
	public void deleteAddress(int id) {
		log.debug("Deleting address: "+id);
		getSqlMapClientTemplate().delete("address.logicalDeleteAddress", id);
	}
}
