package com.pj.bean.gen;

import com.rcc.beans.Identifiable;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Holds a coupon code with start and end dates and use counts. Nothing here checks that useCount
 * stays at or below maxUseCount, or that startDate comes before endDate.
 */
public class Coupon implements Serializable, Identifiable {
    
    protected int id;
    protected Date startDate;
    protected Date endDate;
    protected Date creationDate;
    protected Date lastUpdatedDate;
    protected String code;
    /**
     * Both counts are ints that default to 0, so a fresh coupon has maxUseCount 0.
     */
    protected int useCount;
    protected int maxUseCount;
    /**
     * The list holds the com.pj.bean subclass of CouponInstance, not this package's base class.
     */
    protected List<com.pj.bean.CouponInstance> instances;

    public Coupon() {
    }

    /** This method sets the id field.
     * @param value The value for the id field.*/
    public void setId(int value) {
        this.id = value;
    }

    /** This method returns the value of the id field.
     * @return The value of the id field.*/
    public int getId() {
        return id;
    }

    /** This method sets the startDate field.
     * @param value The value for the startDate field.*/
    public void setStartDate(Date value) {
        this.startDate = value;
    }

    /** This method returns the value of the startDate field.
     * @return The value of the startDate field.*/
    public Date getStartDate() {
        return startDate;
    }

    /** This method indicates whether the startDate field is set.
     * @return true if the field is set, false otherwise.*/
    public boolean hasStartDate() {
        return startDate != null;
    }

    /** This method sets the endDate field.
     * @param value The value for the endDate field.*/
    public void setEndDate(Date value) {
        this.endDate = value;
    }

    /** This method returns the value of the endDate field.
     * @return The value of the endDate field.*/
    public Date getEndDate() {
        return endDate;
    }

    /** This method indicates whether the endDate field is set.
     * @return true if the field is set, false otherwise.*/
    public boolean hasEndDate() {
        return endDate != null;
    }

    /** This method sets the creationDate field.
     * @param value The value for the creationDate field.*/
    public void setCreationDate(Date value) {
        this.creationDate = value;
    }

    /** This method returns the value of the creationDate field.
     * @return The value of the creationDate field.*/
    public Date getCreationDate() {
        return creationDate;
    }

    /** This method indicates whether the creationDate field is set.
     * @return true if the field is set, false otherwise.*/
    public boolean hasCreationDate() {
        return creationDate != null;
    }

    /** This method sets the lastUpdatedDate field.
     * @param value The value for the lastUpdatedDate field.*/
    public void setLastUpdatedDate(Date value) {
        this.lastUpdatedDate = value;
    }

    /** This method returns the value of the lastUpdatedDate field.
     * @return The value of the lastUpdatedDate field.*/
    public Date getLastUpdatedDate() {
        return lastUpdatedDate;
    }

    /** This method indicates whether the lastUpdatedDate field is set.
     * @return true if the field is set, false otherwise.*/
    public boolean hasLastUpdatedDate() {
        return lastUpdatedDate != null;
    }

    /** This method sets the code field.
     * @param value The value for the code field.*/
    public void setCode(String value) {
        this.code = value;
    }

    /** This method returns the value of the code field.
     * @return The value of the code field.*/
    public String getCode() {
        return code;
    }

    /** This method indicates whether the code field is set.
     * @return true if the field is set, false otherwise.*/
    public boolean hasCode() {
        return code != null;
    }

    /** This method sets the useCount field.
     * @param value The value for the useCount field.*/
    public void setUseCount(int value) {
        this.useCount = value;
    }

    /** This method returns the value of the useCount field.
     * @return The value of the useCount field.*/
    public int getUseCount() {
        return useCount;
    }

    /** This method sets the maxUseCount field.
     * @param value The value for the maxUseCount field.*/
    public void setMaxUseCount(int value) {
        this.maxUseCount = value;
    }

    /** This method returns the value of the maxUseCount field.
     * @return The value of the maxUseCount field.*/
    public int getMaxUseCount() {
        return maxUseCount;
    }

    /** This method sets the instances field.
     * @param value The value for the instances field.*/
    public void setInstances(List<com.pj.bean.CouponInstance> value) {
        // Stores the given list itself. Changes made through the caller's reference show up in
        // this coupon, and the reverse.
        this.instances = value;
    }

    /** This method returns the value of the instances field.
     * @return The value of the instances field.*/
    public List<com.pj.bean.CouponInstance> getInstances() {
        // Returns the stored list directly, or null if none was set.
        return instances;
    }

    /** This method indicates whether the instances field is set.
     * @return true if the field is set, false otherwise.*/
    public boolean hasInstances() {
        return instances != null;
    }

    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append("id: [").append(id).append("] ");
        if (startDate != null) {
            buf.append("startDate: [").append(startDate).append("] ");
        }
        if (endDate != null) {
            buf.append("endDate: [").append(endDate).append("] ");
        }
        if (creationDate != null) {
            buf.append("creationDate: [").append(creationDate).append("] ");
        }
        if (lastUpdatedDate != null) {
            buf.append("lastUpdatedDate: [").append(lastUpdatedDate).append("] ");
        }
        if (code != null) {
            buf.append("code: [").append(code).append("] ");
        }
        // Both counts are always printed. The instances list prints through its own toString.
        buf.append("useCount: [").append(useCount).append("] ");
        buf.append("maxUseCount: [").append(maxUseCount).append("] ");
        if (instances != null) {
            buf.append("instances: [").append(instances).append("] ");
        }
        return buf.toString();
    }
}
