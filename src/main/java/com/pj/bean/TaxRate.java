/*
 * Holds a tax rate as a double for a pair of country id and region id. Values are only stored; no
 * range or scale is checked here.
 */
package com.pj.bean;

import java.io.Serializable;

public class TaxRate implements Serializable
{
    private int countryId;
    private int regionId;
    private double taxRate;

    public void setCountryId(int countryId)
    {
        this.countryId = countryId;
    }
    
    public int getCountryId()
    {
        return countryId;
    }

    public void setRegionId(int regionId)
    {
        this.regionId = regionId;
    }
    
    public int getRegionId()
    {
        return regionId;
    }

    public void setTaxRate(double taxRate)
    {
        this.taxRate = taxRate;
    }
    
    public double getTaxRate()
    {
        return taxRate;
    }
}
