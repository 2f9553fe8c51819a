package com.pj.bean;

import java.io.Serializable;

import org.springframework.core.style.ToStringCreator;

/**
 * An Inventory object represents inventory data for
 * a purchasable unit.
 *
 */
public class Inventory implements Serializable
{
    /**
     * All counts are plain ints with no range checks; negative values are stored as given.
     */
    private int unitId;
    private int reservable;
    private int purchasable;
    private int inStock;
    private int reserved;

    /**
     * Set the unit ID.
     * @param unitId The unit ID.
     */
    public void setUnitId(int unitId)
    {
        this.unitId = unitId;
    }

    /**
     * Get the unit ID.
     * @return The unit ID.
     */        
    public int getUnitId()
    {
        return unitId;
    }

    /**
     * Set the reserved value.
     * @param reserved The reserved value.
     */
    public void setReserved(int reserved)
    {
        this.reserved = reserved;
    }

    /**
     * Get the reserved value.
     * @return The reserved value.
     */    
    public int getReserved()
    {
        return reserved;
    }

    /**
     * Set the purchasable value.
     * @param purchasable The purchasable value.
     */
    public void setPurchasable(int purchasable)
    {
        this.purchasable = purchasable;
    }

    /**
     * Get the purchasable value.
     * @return The purchasable value.
     */    
    public int getPurchasable()
    {
        return purchasable;
    }

    /**
     * Set the in-stock number.
     * @param inStock The in-stock number.
     */
    public void setInStock(int inStock)
    {
        this.inStock = inStock;
    }

    /**
     * Get the in-stock number.
     * @return The in-stock number.
     */    
    public int getInStock()
    {
        return inStock;
    }

    /**
     * Set the reservable number.
     * @param reservable The reservable number.
     */
    public void setReservable(int reservable)
    {
        this.reservable = reservable;
    }

    /**
     * Get the reservable number.
     * @return The reservable number.
     */    
    public int getReservable()
    {
        return reservable;
    }

    /** {@inheritDoc} */
    public int hashCode()
    {
        // Covers the same five fields as equals, so equal objects hash alike.
        int hc = 17;
        hc = 37 * hc + unitId;
        hc = 37 * hc + reserved;
        hc = 37 * hc + purchasable;
        hc = 37 * hc + inStock;
        hc = 37 * hc + reservable;
        return hc;
    }

    /** {@inheritDoc} */
    public boolean equals(Object o)
    {
        if (o == this)
            return true;
        if (o == null)
            return false;
        if (!(o instanceof Inventory))
            return false;
        Inventory v = (Inventory)o;
        // Equal only when the unit and all four counts match; two snapshots of one unit with
        // different counts are unequal.
        return v.unitId == unitId &&
               v.reserved == reserved &&
               v.purchasable == purchasable &&
               v.inStock == inStock &&
               v.reservable == reservable;
    }

    /** {@inheritDoc} */
    public String toString()
    {
        ToStringCreator c = new ToStringCreator(this);
        c.append("unitId", unitId);
        c.append("reserved", reserved);
        c.append("purchasable", purchasable);
        c.append("inStock", inStock);
        c.append("reservable", reservable);
        return c.toString();
    }
}
