/*
 * Read-only lookups of visitor addresses, together with country and region lookups. The interface
 * extends CountryQuery and RegionQuery, and the country methods it redeclares keep the same
 * signatures as those in CountryQuery.
 */
package com.pj.model;

import com.pj.bean.Address;
import com.pj.bean.Country;
import com.pj.bean.Region;

import java.util.List;

public interface AddressQuery extends CountryQuery, RegionQuery {
    
    public Address findAddressById(int addressId);
    
    public List<Address> findAddressesByVisitor(int visitorId);
    
    /**
     * Paged variant; the count methods below give the totals that paging needs.
     */
    public List<Address> findAddressesByVisitor(int visitorId, int offset, int limit);
    
    public List<Address> findActiveAddressesByVisitor(int visitorId, int offset, int limit);
    
    public int findAddressCountByVisitor(int visitorId);
    
    public int findActiveAddressCountByVisitor(int visitorId);
    
    public Address findPrimaryAddressByVisitor(int visitorId);
    
    public List<Country> findAllCountries();
    
    public Country findCountryById(int countryId);
    
    public Country findCountryByCode(String code);
    
    public List<Region> findAllRegions();
    
    public List<Region> findRegionsByCountry(int countryId);

    public Region findRegionById(int regionId);
    
    public Region findRegionByNameAndCountry(String name, int countryId);
}
