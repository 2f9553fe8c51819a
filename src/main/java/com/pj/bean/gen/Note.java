package com.pj.bean.gen;

import com.rcc.beans.Identifiable;

import java.io.Serializable;
import java.util.Date;

/**
 * Holds a name/value note attached to a visitor by visitorId.
 */
public class Note implements Identifiable, Serializable {
    
    protected int id;
    /**
     * An int that defaults to 0 until set. Nothing here checks that the visitor exists.
     */
    protected int visitorId;
    protected String name;
    protected String value;
    protected Date creationDate;
    protected Date lastUpdatedDate;

    public Note() {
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

    /** This method sets the name field.
     * @param value The value for the name field.*/
    public void setName(String value) {
        this.name = value;
    }

    /** This method returns the value of the name field.
     * @return The value of the name field.*/
    public String getName() {
        return name;
    }

    /** This method indicates whether the name field is set.
     * @return true if the field is set, false otherwise.*/
    public boolean hasName() {
        return name != null;
    }

    /** This method sets the value field.
     * @param value The value for the value field.*/
    public void setValue(String value) {
        this.value = value;
    }

    /** This method returns the value of the value field.
     * @return The value of the value field.*/
    public String getValue() {
        return value;
    }

    /** This method indicates whether the value field is set.
     * @return true if the field is set, false otherwise.*/
    public boolean hasValue() {
        return value != null;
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
        // The id and visitorId are always printed. A null name, value or date is left out.
        buf.append("id: [").append(id).append("] ");
        buf.append("visitorId: [").append(visitorId).append("] ");
        if (name != null) {
            buf.append("name: [").append(name).append("] ");
        }
        if (value != null) {
            buf.append("value: [").append(value).append("] ");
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
