package com.pj.model;

import com.pj.bean.Address;

public interface AddressUpdate {
    
    /**
     * @exception ObjectNotFoundException
     *                throws if the address is not found
     */
    public void updateAddress(Address address);
    
    /**
     * Create the new address and returns its new primary key
     */
    public int createAddress(Address address);
    
    /**
     * Removes the address with this key.
     */
    public void deleteAddress(int addressId);
}
