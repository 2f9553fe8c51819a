package com.pj.bean.gen;

import com.rcc.beans.Identifiable;

import java.io.Serializable;
import java.util.Date;

/**
 * Links one coupon to a type and an optional parameter string.
 */
public class CouponInstance implements Serializable, Identifiable {
    
    protected int id;
    /**
     * An int foreign key. It defaults to 0 until set, and nothing here checks that a matching
     * coupon exists.
     */
    protected int couponId;
    /**
     * Uses the com.pj.bean subclass of CouponType, so toString shows whatever that subclass
     * prints.
     */
    protected com.pj.bean.CouponType type;
    protected String parameter;
    protected Date creationDate;
    protected Date lastUpdatedDate;

    public CouponInstance() {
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

    /** This method sets the couponId field.
     * @param value The value for the couponId field.*/
    public void setCouponId(int value) {
        this.couponId = value;
    }

    /** This method returns the value of the couponId field.
     * @return The value of the couponId field.*/
    public int getCouponId() {
        return couponId;
    }

    /** This method sets the type field.
     * @param value The value for the type field.*/
    public void setType(com.pj.bean.CouponType value) {
        this.type = value;
    }

    /** This method returns the value of the type field.
     * @return The value of the type field.*/
    public com.pj.bean.CouponType getType() {
        return type;
    }

    /** This method indicates whether the type field is set.
     * @return true if the field is set, false otherwise.*/
    public boolean hasType() {
        return type != null;
    }

    /** This method sets the parameter field.
     * @param value The value for the parameter field.*/
    public void setParameter(String value) {
        this.parameter = value;
    }

    /** This method returns the value of the parameter field.
     * @return The value of the parameter field.*/
    public String getParameter() {
        return parameter;
    }

    /** This method indicates whether the parameter field is set.
     * @return true if the field is set, false otherwise.*/
    public boolean hasParameter() {
        return parameter != null;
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

    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append("id: [").append(id).append("] ");
        // The id and couponId are always printed. The other fields appear only when they are not
        // null.
        buf.append("couponId: [").append(couponId).append("] ");
        if (type != null) {
            buf.append("type: [").append(type).append("] ");
        }
        if (parameter != null) {
            buf.append("parameter: [").append(parameter).append("] ");
        }
        if (creationDate != null) {
            buf.append("creationDate: [").append(creationDate).append("] ");
        }
        if (lastUpdatedDate != null) {
            buf.append("lastUpdatedDate: [").append(lastUpdatedDate).append("] ");
        }
        return buf.toString();
    }
}
