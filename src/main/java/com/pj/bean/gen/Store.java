package com.pj.bean.gen;

import com.pj.bean.Country;
import com.pj.bean.Identifiable;

import java.io.Serializable;
import java.util.Date;

/**
 * Implements both the com.pj.bean and com.rcc.beans Identifiable types, so one getId serves
 * callers of either type.
 */
public class Store implements Identifiable, com.rcc.beans.Identifiable, Serializable {

    /** Application-wide unique identifier */
    protected int id;

    /** Country this store is in */
    protected Country country;

    /** Date store was created */
    protected Date creationDate;

    /** Date of last database update */
    protected Date lastUpdatedDate;

    /** Is this store active (true) or soft deleted (false)? */
    protected boolean isActive;


    /**
     * Set Application-wide unique identifier
     * @param value
     */
    public void setId(int value) {
        this.id = value;
    }


    /**
     * Get Application-wide unique identifier
     * @return int
     */
    @Override
    public int getId() {
        return this.id;
    }

    /**
     * Set Country this store is in
     * @param value
     */
    public void setCountry(Country value) {
        this.country = value;
    }


    /**
     * Get Country this store is in
     * @return Country
     */
    public Country getCountry() {
        return this.country;
    }


    /**
     * Does this bean have a Country this store is in value?
     * @return boolean
     */
    public boolean hasCountry() {
        return this.country != null;
    }

    /**
     * Set Date store was created
     * @param value
     */
    public void setCreationDate(Date value) {
        this.creationDate = value;
    }


    /**
     * Get Date store was created
     * @return Date
     */
    public Date getCreationDate() {
        return this.creationDate;
    }


    /**
     * Does this bean have a Date store was created value?
     * @return boolean
     */
    public boolean hasCreationDate() {
        return this.creationDate != null;
    }

    /**
     * Set Date of last database update
     * @param value
     */
    public void setLastUpdatedDate(Date value) {
        this.lastUpdatedDate = value;
    }


    /**
     * Get Date of last database update
     * @return Date
     */
    public Date getLastUpdatedDate() {
        return this.lastUpdatedDate;
    }


    /**
     * Does this bean have a Date of last database update value?
     * @return boolean
     */
    public boolean hasLastUpdatedDate() {
        return this.lastUpdatedDate != null;
    }

    /**
     * Set Is this store active (true) or soft deleted (false)?
     * @param value
     */
    public void setIsActive(boolean value) {
        this.isActive = value;
    }


    /**
     * Get Is this store active (true) or soft deleted (false)?
     * @return boolean
     */
    public boolean getIsActive() {
        return this.isActive;
    }


    /**
     * Alias of setIsActive writing the same field, giving the boolean property a second bean name;
     * both setters must keep writing isActive or the two views drift apart.
     */
    public void setActive(boolean value) {
        this.isActive = value;
    }


    /**
     * Reads the same field as getIsActive; false stands for a soft-deleted store, not a missing
     * value, because a primitive has no unset state.
     */
    public boolean isActive() {
        return this.isActive;
    }


    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append("id: [" + this.id + "] ");
        
        if (this.country != null) {
            // The country is rendered through its own toString, so this output depends on how
            // Country formats itself.
            buf.append("country: [" + this.country + "] ");
        }
        
        if (this.creationDate != null) {
            buf.append("creationDate: [" + this.creationDate + "] ");
        }
        
        if (this.lastUpdatedDate != null) {
            buf.append("lastUpdatedDate: [" + this.lastUpdatedDate + "] ");
        }
        
        // Primitive flags are printed unconditionally since they cannot be null; a new instance
        // shows false.
        buf.append("isActive: [" + this.isActive + "] ");
            return buf.toString();
    }


}
