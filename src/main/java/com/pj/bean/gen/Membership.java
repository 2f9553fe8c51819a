package com.pj.bean.gen;

import com.rcc.beans.Identifiable;

import java.io.Serializable;
import java.util.Date;

/**
 * Holds a visitor's membership period and number. Nothing here checks that startDate precedes
 * endDate.
 */
public class Membership implements Identifiable, Serializable {
    
    protected int id;
    /**
     * An int foreign key that defaults to 0. Nothing here checks that a matching visitor exists.
     */
    protected int visitorId;
    protected Date startDate;
    protected Date endDate;
    /**
     * An int, so 0 is what shows before a number is assigned.
     */
    protected int memberNumber;
    /**
     * One field is exposed under two bean property names: "isActive" through
     * getIsActive/setIsActive, and "active" through isActive/setActive. Both pairs read and write
     * the same value.
     */
    protected boolean isActive;
    protected Date creationDate;
    protected Date lastUpdatedDate;

    public Membership() {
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

    /** This method sets the visitorId field.
     * @param value The value for the visitorId field.*/
    public void setVisitorId(int value) {
        this.visitorId = value;
    }

    /** This method returns the value of the visitorId field.
     * @return The value of the visitorId field.*/
    public int getVisitorId() {
        return visitorId;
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

    /** This method sets the memberNumber field.
     * @param value The value for the memberNumber field.*/
    public void setMemberNumber(int value) {
        this.memberNumber = value;
    }

    /** This method returns the value of the memberNumber field.
     * @return The value of the memberNumber field.*/
    public int getMemberNumber() {
        return memberNumber;
    }

    /** This method sets the isActive field.
     * @param value The value for the isActive field.*/
    public void setIsActive(boolean value) {
        this.isActive = value;
    }

    /** This method returns the value of the isActive field.
     * @return The value of the isActive field.*/
    public boolean getIsActive() {
        return isActive;
    }

    /** This method sets the isActive field.
     * @param value The value for the isActive field.*/
    public void setActive(boolean value) {
        this.isActive = value;
    }

    /** This method returns the value of the isActive field.
     * @return The value of the isActive field.*/
    public boolean isActive() {
        return isActive;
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
        buf.append("visitorId: [").append(visitorId).append("] ");
        if (startDate != null) {
            buf.append("startDate: [").append(startDate).append("] ");
        }
        if (endDate != null) {
            buf.append("endDate: [").append(endDate).append("] ");
        }
        buf.append("memberNumber: [").append(memberNumber).append("] ");
        // The primitive fields are always printed, and isActive appears as true or false.
        buf.append("isActive: [").append(isActive).append("] ");
        if (creationDate != null) {
            buf.append("creationDate: [").append(creationDate).append("] ");
        }
        if (lastUpdatedDate != null) {
            buf.append("lastUpdatedDate: [").append(lastUpdatedDate).append("] ");
        }
        return buf.toString();
    }
}
