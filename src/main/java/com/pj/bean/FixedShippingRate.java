package com.pj.bean;

import java.io.Serializable;

/**
 * A FixedShippingRate object represents shipping by a fixed
 * amount.
 *
 */
public class FixedShippingRate extends ShippingRate implements Serializable
{
    /**
     * Stored as given, with no copy, so later changes to the passed CurrencyAmount show through.
     */
    private CurrencyAmount shippingPrice;

    /**
     * Set the shipping price.
     * @param shippingPrice The shipping price.
     */
    public void setShippingPrice(CurrencyAmount shippingPrice)
    {
        this.shippingPrice = shippingPrice;
    }

    /**
     * Get the shipping price.
     * @return The shipping price.
     */
    public CurrencyAmount getShippingPrice()
    {
        return shippingPrice;
    }
}
