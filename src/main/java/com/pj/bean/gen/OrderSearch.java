/*
 * Extends Order with lists of SKU strings, unit ids and batch ids, a shipping country, two flags,
 * three counts and an attribute/value pair. Every property is a plain field behind a getter and
 * setter. The batched flag has two pairs of accessors over the same field, so each pair sees the
 * other's writes. toString covers only the fields declared in this class and does not call
 * super.toString, so inherited Order state is left out of its text.
 */
package com.pj.bean.gen;

import com.pj.bean.Attribute;
import com.pj.bean.Order;

import java.io.Serializable;
import java.util.List;

public class OrderSearch 
            extends Order
            implements Serializable {

    //_________________________________________________________
    //
    // Attributes
    //_________________________________________________________

    protected List<String>                   skus;

    protected String                   shippingCountry;

    protected List<Integer>                   unitIds;

    protected List<Integer>                   batchIds;

    protected boolean            allLabelsPrinted;

    protected boolean            isBatched;

    /**
     * batchCount, distinctUnitCount and totalUnitCount are independent ints that start at 0;
     * nothing here derives them from each other or from the id lists.
     */
    protected int              batchCount;

    protected int              distinctUnitCount;

    protected int              totalUnitCount;


    // drill down on a single attribute

    protected Attribute               attribute;

    /**
     * This value is set separately from attribute, and nothing checks that the two are set
     * together, so hasAttribute and hasAttributeValue can disagree.
     */
    protected String                   attributeValue;

    //_________________________________________________________
    //
    // Methods
    //_________________________________________________________

    public OrderSearch() {}

    /**
     * Keeps the caller's list object itself, so adding to or clearing that list afterwards changes
     * what getSkus returns and what toString prints; setUnitIds and setBatchIds work the same way.
     */
    public void setSkus( List<String> skus) 
    {   this.skus = skus;
    }
    public List<String> getSkus() 
    {   return this.skus;
    }
    /**
     * The null test is the only check, so an empty list still counts as set: after setSkus(new
     * ArrayList<>()), hasSkus returns true and toString prints "skus: [[]] ".
     */
    public boolean hasSkus()
    {   return this.skus != null;
    }

    public void setShippingCountry( String shippingCountry) 
    {   this.shippingCountry = shippingCountry;
    }
    public String getShippingCountry() 
    {   return this.shippingCountry;
    }
    public boolean hasShippingCountry()
    {   return this.shippingCountry != null;
    }

    public void setUnitIds( List<Integer> unitIds) 
    {   this.unitIds = unitIds;
    }
    public List<Integer> getUnitIds() 
    {   return this.unitIds;
    }
    public boolean hasUnitIds()
    {   return this.unitIds != null;
    }

    public void setBatchIds( List<Integer> batchIds) 
    {   this.batchIds = batchIds;
    }
    public List<Integer> getBatchIds() 
    {   return this.batchIds;
    }
    public boolean hasBatchIds()
    {   return this.batchIds != null;
    }

    public void setAllLabelsPrinted( boolean allLabelsPrinted) 
    {   this.allLabelsPrinted = allLabelsPrinted;
    }
    public boolean getAllLabelsPrinted() 
    {   return this.allLabelsPrinted;
    }

    /**
     * setIsBatched and setBatched write the same field, so whichever is called last wins, and both
     * getIsBatched and isBatched return that value.
     */
    public void setIsBatched( boolean isBatched) 
    {   this.isBatched = isBatched;
    }
    public boolean getIsBatched() 
    {   return this.isBatched;
    }

    /**
     * Alias of setIsBatched under the "batched" property name.
     */
    public void setBatched( boolean isBatched) 
    {   this.isBatched = isBatched;
    }
    /**
     * Alias of getIsBatched under the "batched" property name.
     */
    public boolean isBatched() 
    {   return this.isBatched;
    }

    public void setBatchCount( int batchCount) 
    {   this.batchCount = batchCount;
    }
    public int getBatchCount() 
    {   return this.batchCount;
    }

    public void setDistinctUnitCount( int distinctUnitCount) 
    {   this.distinctUnitCount = distinctUnitCount;
    }
    public int getDistinctUnitCount() 
    {   return this.distinctUnitCount;
    }

    public void setTotalUnitCount( int totalUnitCount) 
    {   this.totalUnitCount = totalUnitCount;
    }
    public int getTotalUnitCount() 
    {   return this.totalUnitCount;
    }

    public void setAttribute( Attribute attribute) 
    {   this.attribute = attribute;
    }
    public Attribute getAttribute() 
    {   return this.attribute;
    }
    public boolean hasAttribute()
    {   return this.attribute != null;
    }

    public void setAttributeValue( String attributeValue) 
    {   this.attributeValue = attributeValue;
    }
    public String getAttributeValue() 
    {   return this.attributeValue;
    }
    public boolean hasAttributeValue()
    {   return this.attributeValue != null;
    }

    /**
     * returns the string representation of this object
     */
    @Override
    public String toString() {

        // Worked example: with only shippingCountry "US" set, flags false and counts 0, the result
        // is "shippingCountry: [US] allLabelsPrinted: [false] isBatched: [false] batchCount: [0]
        // distinctUnitCount: [0] totalUnitCount: [0] ".
        StringBuilder buf = new StringBuilder();

        if ( skus != null ) 
            buf.append("skus: [" + skus + "] " );

        if ( shippingCountry != null ) 
            buf.append("shippingCountry: [" + shippingCountry + "] " );

        if ( unitIds != null ) 
            buf.append("unitIds: [" + unitIds + "] " );

        if ( batchIds != null ) 
            buf.append("batchIds: [" + batchIds + "] " );

        buf.append("allLabelsPrinted: [" + allLabelsPrinted + "] " );

        buf.append("isBatched: [" + isBatched + "] " );

        buf.append("batchCount: [" + batchCount + "] " );

        buf.append("distinctUnitCount: [" + distinctUnitCount + "] " );

        buf.append("totalUnitCount: [" + totalUnitCount + "] " );

        // The attribute is printed through its own toString, and attributeValue follows it only
        // when non-null, whether or not attribute was set.
        if ( attribute != null ) 
            buf.append("attribute: [" + attribute + "] " );

        if ( attributeValue != null ) 
            buf.append("attributeValue: [" + attributeValue + "] " );


        return buf.toString();
    }


} 
// OrderSearch
