package com.pj.bean.gen;

import com.rcc.beans.Identifiable;

import java.io.Serializable;
import java.util.Date;

/**
 * Holds a name/value pair. Apart from id, every field may be null, and the has methods report
 * which ones are set.
 */
public class AppVariable implements Identifiable, Serializable {
    
    protected int id;
    protected String name;
    protected String value;
    protected Date creationDate;
    protected Date lastUpdatedDate;

    public AppVariable() {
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
        // The id is always printed because an int has no unset state. Each null field below is
        // left out of the text entirely.
        buf.append("id: [").append(id).append("] ");
        if (name != null) {
            buf.append("name: [").append(name).append("] ");
        }
        if (value != null) {
            buf.append("value: [").append(value).append("] ");
        }
        if (creationDate != null) {
            // Dates print through Date.toString, which uses the default time zone.
            buf.append("creationDate: [").append(creationDate).append("] ");
        }
        if (lastUpdatedDate != null) {
            buf.append("lastUpdatedDate: [").append(lastUpdatedDate).append("] ");
        }
        return buf.toString();
    }
}
