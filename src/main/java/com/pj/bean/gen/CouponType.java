package com.pj.bean.gen;

import com.rcc.beans.Identifiable;

import java.io.Serializable;
import java.util.Date;

/**
 * Holds a named type with an optional script. The fields are printed in declaration order, with
 * the script before the name.
 */
public class CouponType implements Serializable, Identifiable {
    
    protected int id;
    /**
     * May be null. hasScript reports whether one is set.
     */
    protected com.pj.bean.Script script;
    protected Date creationDate;
    protected Date lastUpdatedDate;
    protected String name;
    protected String description;

    public CouponType() {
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

    /** This method sets the script field.
     * @param value The value for the script field.*/
    public void setScript(com.pj.bean.Script value) {
        this.script = value;
    }

    /** This method returns the value of the script field.
     * @return The value of the script field.*/
    public com.pj.bean.Script getScript() {
        return script;
    }

    /** This method indicates whether the script field is set.
     * @return true if the field is set, false otherwise.*/
    public boolean hasScript() {
        return script != null;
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

    /** This method sets the description field.
     * @param value The value for the description field.*/
    public void setDescription(String value) {
        this.description = value;
    }

    /** This method returns the value of the description field.
     * @return The value of the description field.*/
    public String getDescription() {
        return description;
    }

    /** This method indicates whether the description field is set.
     * @return true if the field is set, false otherwise.*/
    public boolean hasDescription() {
        return description != null;
    }

    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();
        // Only the id is always printed. A type with nothing else set prints as just its id.
        buf.append("id: [").append(id).append("] ");
        if (script != null) {
            buf.append("script: [").append(script).append("] ");
        }
        if (creationDate != null) {
            buf.append("creationDate: [").append(creationDate).append("] ");
        }
        if (lastUpdatedDate != null) {
            buf.append("lastUpdatedDate: [").append(lastUpdatedDate).append("] ");
        }
        if (name != null) {
            buf.append("name: [").append(name).append("] ");
        }
        if (description != null) {
            buf.append("description: [").append(description).append("] ");
        }
        return buf.toString();
    }
}
