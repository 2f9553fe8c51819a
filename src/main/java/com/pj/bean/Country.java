package com.pj.bean;

import com.elneren.bean.HasId;

import java.io.Serializable;

import org.springframework.core.style.ToStringCreator;

/**
 * Holds country information.
 *
 */
public class Country implements Serializable, Identifiable, HasId
{
    /**
     * Both id() and getId() read this one field, and id_$eq and setId both write it, so the HasId
     * and bean accessors always agree.
     */
    private int id;
    private String name;
    private String iso3166Code;
    private boolean isAddressDiscrete;

    /** {@inheritDoc} */
    public void id_$eq(int value)
    {
        id = value;
    }

    /** {@inheritDoc} */
    public int id()
    {
        return id;
    }

    /** {@inheritDoc} */
    public int getId()
    {
        return id;
    }

    /** {@inheritDoc} */
    public void setId(int id)
    {
        this.id = id;
    }

    /**
     * Get the name of the country.
     * @return The name of the country.
     */
    public String getName()
    {
        return name;
    }

    /**
     * Set the name of the country.
     * @param name The name of the country.
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * Get the ISO3166 country code.
     * @return The ISO3166 country code.
     */
    public String getIso3166Code()
    {
        return iso3166Code;
    }

    /**
     * Alternative to getIso3166Code().
     * @return The ISO3166 country code.
     */
    public String getCode()
    {
        return getIso3166Code();
    }

    /**
     * Set the ISO3166 country code.
     * @param iso3166Code The ISO3166 country code.
     */
    public void setIso3166Code(String iso3166Code)
    {
        this.iso3166Code = iso3166Code;
    }

    /**
     * Alternative to setIso3166Code().
     * @param code The ISO3166 country code.
     */
    public void setCode(String code)
    {
        setIso3166Code(code);
    }

    /**
     * Is the address pattern for this country known and discrete?  For example, some countries
     * might accept a &quot;Street address,city,region,postal code&quot; pattern while other
     * countries accept a more free-form address input such as &quot;Attention,Address1,Address2&quot;.
     * In particular, if addresses are discrete, the number of street lines can be determined.
     * @param yes true if the address pattern for this country is known and discrete.
     */
    public void setIsAddressDiscrete(boolean yes)
    {
        isAddressDiscrete = yes;
    }

    /**
     * Is the address pattern for this country known and discrete?  For example, some countries
     * might accept a &quot;Street address,city,region,postal code&quot; pattern while other
     * countries accept a more free-form address input such as &quot;Attention,Address1,Address2&quot;.
     * In particular, if addresses are discrete, the number of street lines can be determined.
     * @param yes true if the address pattern for this country is known and discrete.
     */
    public void setAddressDiscrete(boolean yes)
    {
        isAddressDiscrete = yes;
    }

    /**
     * Is the address pattern for this country known and discrete?  For example, some countries
     * might accept a &quot;Street address,city,region,postal code&quot; pattern while other
     * countries accept a more free-form address input such as &quot;Attention,Address1,Address2&quot;.
     * In particular, if addresses are discrete, the number of street lines can be determined.
     * @return true if the address pattern for this country is known and discrete.
     */
    public boolean getIsAddressDiscrete()
    {
        return isAddressDiscrete;
    }

    /**
     * Is the address pattern for this country known and discrete?  For example, some countries
     * might accept a &quot;Street address,city,region,postal code&quot; pattern while other
     * countries accept a more free-form address input such as &quot;Attention,Address1,Address2&quot;.
     * In particular, if addresses are discrete, the number of street lines can be determined.
     * @return true if the address pattern for this country is known and discrete.
     */
    public boolean isAddressDiscrete()
    {
        return isAddressDiscrete;
    }

    /** {@inheritDoc} */
    public int hashCode()
    {
        // Mixes the same four fields that equals compares, so equal countries always hash alike; a
        // null code or name adds 0.
        int hc = 17;
        hc = 37 * hc + id;
        hc = 37 * hc + (iso3166Code == null ? 0 : iso3166Code.hashCode());
        hc = 37 * hc + (name == null ? 0 : name.hashCode());
        hc = 37 * hc + (isAddressDiscrete ? 1 : 0);
        return hc;
    }

    /** {@inheritDoc} */
    public boolean equals(Object o)
    {
        if (o == this)
            return true;
        if (o == null)
            return false;
        // instanceof rather than a class check lets a subclass compare equal to a Country with the
        // same fields.
        if (!(o instanceof Country))
            return false;
        Country c = (Country)o;
        // Equality covers id, code, name and the address flag; two records with the same id but a
        // different name are not equal.
        return c.id == id &&
               (c.iso3166Code == null ? iso3166Code == null : c.iso3166Code.equals(iso3166Code)) &&
               (c.name == null ? name == null : c.name.equals(name)) &&
               c.isAddressDiscrete == isAddressDiscrete;
    }

    /** {@inheritDoc} */
    public String toString()
    {
        ToStringCreator c = new ToStringCreator(this);
        c.append("id", id);
        c.append("name", name);
        c.append("code", iso3166Code);
        c.append("isAddressDiscrete", isAddressDiscrete);
        return c.toString();
    }
}
