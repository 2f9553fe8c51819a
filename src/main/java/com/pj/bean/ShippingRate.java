/*
 * Abstract base that holds a country id, a region id and a price band given by two currency
 * amounts. The field names mark the lower bound as inclusive and the upper as exclusive, but
 * nothing here compares a price against them. Being abstract, it cannot be instantiated directly.
 */
package com.pj.bean;

import java.io.Serializable;

public abstract class ShippingRate implements Serializable
{
    private int countryId;
    private int regionId;
    
    private CurrencyAmount minPriceInclusive;
    private CurrencyAmount maxPriceExclusive;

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

    public void setMaxPriceExclusive(CurrencyAmount maxPriceExclusive)
    {
        this.maxPriceExclusive = maxPriceExclusive;
    }
    
    public CurrencyAmount getMaxPriceExclusive()
    {
        return maxPriceExclusive;
    }

    public void setMinPriceInclusive(CurrencyAmount minPriceInclusive)
    {
        this.minPriceInclusive = minPriceInclusive;
    }
    
    public CurrencyAmount getMinPriceInclusive()
    {
        return minPriceInclusive;
    }
    
}
