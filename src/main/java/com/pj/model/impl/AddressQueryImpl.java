/*
 * Reads addresses, countries and regions through the SqlMapClientTemplate inherited from
 * ModelBase; each method names a mapped statement and passes either an id or a parameter map.
 * Lookups of one row by id turn a null result into ObjectNotFoundException, whereas the lookups by
 * code and by name return null. The paged variants hand offset and limit to queryForList as the
 * number of rows to skip and the maximum number of rows.
 */
package com.pj.model.impl;

import com.pj.bean.Address;
import com.pj.bean.Country;
import com.pj.bean.Region;
import com.pj.model.AddressQuery;
import com.pj.model.ObjectNotFoundException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AddressQueryImpl extends ModelBase implements AddressQuery {
	private static final Log log = LogFactory.getLog(AddressQueryImpl.class);
	
	@SuppressWarnings("unchecked")
	public List<Address> findAddressesByVisitor(int id) {
		return getSqlMapClientTemplate().queryForList("address.findAddressesByVisitor", id);
	}
	
	@SuppressWarnings("unchecked")
	public List<Address> findAddressesByVisitor(int id, int offset, int limit) {
		// Uses the same statement as the unpaged overload, with iBATIS skipping offset rows and
		// returning at most limit of them; offset 20 with limit 10 yields rows 21 to 30.
		return getSqlMapClientTemplate().queryForList("address.findAddressesByVisitor", id, offset, limit);
	}
	
	@SuppressWarnings("unchecked")
	public List<Address> findActiveAddressesByVisitor(int id, int offset, int limit) {
		return getSqlMapClientTemplate().queryForList("address.findActiveAddressesByVisitor", id, offset, limit);
	}
	
	public int findAddressCountByVisitor(int id) {
		// The count arrives boxed as an Integer and is unboxed for the int return.
		Integer count = (Integer)getSqlMapClientTemplate().queryForObject("address.findAddressCountByVisitor", id);
		return count.intValue();
	}
	
	public int findActiveAddressCountByVisitor(int id) {
		Integer count = (Integer)getSqlMapClientTemplate().queryForObject("address.findActiveAddressCountByVisitor", id);
		return count.intValue();
	}
	
	public Address findAddressById(int id) throws ObjectNotFoundException {
		Address address = (Address)getSqlMapClientTemplate().queryForObject("address.findAddressById", id);
		
		// queryForObject gives null when no row matches, and that null becomes an exception
		// carrying the id, such as "Address ID: 42".
		if(address==null)
			throw new ObjectNotFoundException("Address ID: "+id);
		
		return address;
	}
	
	public Address findPrimaryAddressByVisitor(int id) {
		@SuppressWarnings("unchecked")
		List<Address> addresses = (List<Address>)getSqlMapClientTemplate().queryForList("address.findPrimaryAddressByVisitor", id, 0, 1);
		if(addresses.size()==0) return null;
		return addresses.iterator().next();
	}
	
	@SuppressWarnings("unchecked")
	public List<Country> findAllCountries() {
		// The statement takes no parameter, so null is passed in its place.
		return getSqlMapClientTemplate().queryForList("country.findAllCountries", null);
	}
	
	public Country findCountryById(int id) throws ObjectNotFoundException {
		Country country = (Country)getSqlMapClientTemplate().queryForObject("country.findCountryById", id);
		if(country==null)
			throw new ObjectNotFoundException("Country ID: "+id);
		return country;
	}
	
	public Country findCountryByCode(String code) {
		// When no country has the code, this returns null instead of throwing, unlike
		// findCountryById.
		return (Country)getSqlMapClientTemplate().queryForObject("country.findCountryByCode", code);
	}
	
	@SuppressWarnings("unchecked")
	public List<Region> findAllRegions() {
		return getSqlMapClientTemplate().queryForList("region.findAllRegions", null);
	}
	
	public Region findRegionById(int id) throws ObjectNotFoundException {
		Region region = (Region)getSqlMapClientTemplate().queryForObject("region.findRegionById", id);
		if(region==null)
			throw new ObjectNotFoundException("Region ID: "+id);
		return region;
	}
	
	public Region findRegionByNameAndCountry(String name, int countryId) {
		// The statement reads two named parameters, so they travel in a map keyed "name" and
		// "countryId", with countryId autoboxed to an Integer.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("name", name);
		map.put("countryId", countryId);
		return (Region)getSqlMapClientTemplate().queryForObject("region.findRegionByNameAndCountry", map);
	}
	
	@SuppressWarnings("unchecked")
	public List<Region> findRegionsByCountry(int id) {
		return getSqlMapClientTemplate().queryForList("region.findRegionsByCountry", id);
	}
}
