/*
 * Holds a region with its name, abbreviation and owning country id; equality compares all four
 * fields, while the hash uses only id and name.
 */
package com.pj.bean;

import com.elneren.bean.HasId;

import java.io.Serializable;

import org.springframework.core.style.ToStringCreator;

/**
 * A region (state, province) of a country.
 */
public class Region implements Serializable, Identifiable, HasId
{
    private int id;
    private String name;
    private String abbreviation;
    private int countryId;

    /**
     * Writes the same id field as setId.
     */
    public void id_$eq(int value)
    {
        id = value;
    }

    /**
     * Reads the same id field as getId.
     */
    public int id()
    {
        return id;
    }

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getAbbreviation()
    {
        return abbreviation;
    }

    public void setAbbreviation(String abbreviation)
    {
        this.abbreviation = abbreviation;
    }

    public int getCountryId()
    {
        return countryId;
    }

    public void setCountryId(int countryId)
    {
        this.countryId = countryId;
    }

    public int hashCode()
    {
        // Id and name are both compared in equals, so equal regions always hash alike; id 3 with a
        // null name gives 37 * (17 + 3) = 740.
        return 37 * (17 + id) + (name == null ? 0 : name.hashCode());
    }

    public boolean equals(Object o)
    {
        // The check is instanceof, not an exact class match, so an instance of a subclass can
        // equal a Region.
        if (!(o instanceof Region))
            return false;
        Region r = (Region)o;
        return r.id == id && r.countryId == countryId &&
               (r.name == null ? name == null : r.name.equals(name)) &&
               (r.abbreviation == null ? abbreviation == null : r.abbreviation.equals(abbreviation));
    }

    public String toString()
    {
        // countryId is left out of the text.
        ToStringCreator c = new ToStringCreator(this);
        c.append("id", id);
        c.append("name", name);
        c.append("abbreviation", abbreviation);
        return c.toString();
    }
}
