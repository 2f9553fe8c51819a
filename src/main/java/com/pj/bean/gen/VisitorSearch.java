/*
 * Holds optional visitor search criteria on top of the inherited visitor fields: region, country,
 * city, postal code, lists of SKUs and member numbers, and a membership end date. Each criterion
 * stays null until it is set, and each has… method only checks for null, so an empty string or
 * empty list still counts as given. toString lists only the non-null criteria declared here, not
 * the inherited visitor fields.
 */
package com.pj.bean.gen;

public class VisitorSearch extends com.pj.bean.Visitor implements java.io.Serializable
{
    protected String region;
    protected String country;
    protected String city;
    protected String postalCode;
    /**
     * The setter stores the caller's list reference as is, so later changes the caller makes to
     * that list show up in this search.
     */
    protected java.util.List<String> skus;
    protected java.util.Date membershipEndDate;
    protected java.util.List<String> memberNumbers;

    public void setRegion(String value)
    {
        this.region = value;
    }
    
    public String getRegion()
    {
        return this.region;
    }

    public boolean hasRegion()
    {
        return region != null;
    }

    public void setCountry(String value)
    {
        this.country = value;
    }
    
    public String getCountry()
    {
        return this.country;
    }

    public boolean hasCountry()
    {
        return country != null;
    }

    public void setCity(String value)
    {
        this.city = value;
    }
    
    public String getCity()
    {
        return this.city;
    }

    public boolean hasCity()
    {
        return city != null;
    }

    public void setPostalCode(String value)
    {
        this.postalCode = value;
    }
    
    public String getPostalCode()
    {
        return this.postalCode;
    }

    public boolean hasPostalCode()
    {
        return postalCode != null;
    }

    public void setSkus(java.util.List<String> value)
    {
        this.skus = value;
    }
    
    public java.util.List<String> getSkus()
    {
        return this.skus;
    }

    /**
     * True for an empty list, because only null means the criterion is absent.
     */
    public boolean hasSkus()
    {
        return skus != null;
    }

    public void setMembershipEndDate(java.util.Date value)
    {
        this.membershipEndDate = value;
    }
    
    public java.util.Date getMembershipEndDate()
    {
        return this.membershipEndDate;
    }

    public boolean hasMembershipEndDate()
    {
        return membershipEndDate != null;
    }

    public void setMemberNumbers(java.util.List<String> value)
    {
        this.memberNumbers = value;
    }
    
    public java.util.List<String> getMemberNumbers()
    {
        return this.memberNumbers;
    }

    public boolean hasMemberNumbers()
    {
        return memberNumbers != null;
    }

    /**
     * Each set criterion is written as "name: [value] " with a trailing space, for example "city:
     * [Oslo] skus: [[A1, B2]] ". With nothing set, the result is an empty string.
     */
    public String toString() 
    {
        StringBuilder buf = new StringBuilder();
        if (region != null) {
            buf.append("region: ["+region+"] ");
        }
        if (country != null) {
            buf.append("country: ["+country+"] ");
        }
        if (city != null) {
            buf.append("city: ["+city+"] ");
        }
        if (postalCode != null) {
            buf.append("postalCode: ["+postalCode+"] ");
        }
        if (skus != null) {
            buf.append("skus: ["+skus+"] ");
        }
        if (membershipEndDate != null) {
            buf.append("membershipEndDate: ["+membershipEndDate+"] ");
        }
        if (memberNumbers != null) {
            buf.append("memberNumbers: ["+memberNumbers+"] ");
        }
        return buf.toString();
    }
}
