/*
 * Country lookups: all countries, one by numeric id, or one by code.
 */
package com.pj.model;

import com.pj.bean.Country;

import java.util.List;

public interface CountryQuery {
    
    public List<Country> findAllCountries();
    
    public Country findCountryById(int countryId);
    
    public Country findCountryByCode(String code);
}
