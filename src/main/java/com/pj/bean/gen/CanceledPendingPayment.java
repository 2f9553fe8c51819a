package com.pj.bean.gen;

import com.pj.bean.Bean;

import java.util.Date;

/**
 * Implements Bean rather than the Identifiable used by most other generated classes. The getId
 * override exists to satisfy Bean.
 */
public class CanceledPendingPayment implements Bean {
    
    protected int id;
    /**
     * An int, so 0 is all that shows while no pending payment is linked.
     */
    protected int pendingPaymentId;
    protected Date creationDate;
    protected Date lastUpdatedDate;

    public CanceledPendingPayment() {
    }

    /** This method sets the id field.
     * @param value The value for the id field.*/
    public void setId(int value) {
        this.id = value;
    }

    /** This method returns the value of the id field.
     * @return The value of the id field.*/
    @Override
    public int getId() {
        return id;
    }

    /** This method sets the pendingPaymentId field.
     * @param value The value for the pendingPaymentId field.*/
    public void setPendingPaymentId(int value) {
        this.pendingPaymentId = value;
    }

    /** This method returns the value of the pendingPaymentId field.
     * @return The value of the pendingPaymentId field.*/
    public int getPendingPaymentId() {
        return pendingPaymentId;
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
        // Both ids are always printed because they are primitives. Only the dates can be omitted.
        buf.append("pendingPaymentId: [").append(pendingPaymentId).append("] ");
        if (creationDate != null) {
            buf.append("creationDate: [").append(creationDate).append("] ");
        }
        if (lastUpdatedDate != null) {
            buf.append("lastUpdatedDate: [").append(lastUpdatedDate).append("] ");
        }
        return buf.toString();
    }
}
