package com.pj.bean.gen;

import com.rcc.beans.Identifiable;

import java.io.Serializable;
import java.util.Date;

/**
 * Holds a named restriction with an optional script and parameter. Every field except id may be
 * null.
 */
public class CouponRestriction implements Identifiable, Serializable {
    
    protected int id;
    protected String name;
    protected String description;
    /**
     * Uses the com.pj.bean Script subclass. It is printed through its own toString when present.
     */
    protected com.pj.bean.Script script;
    protected Date creationDate;
    protected Date lastUpdatedDate;
    protected String parameter;

    public CouponRestriction() {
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

    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append("id: [").append(id).append("] ");
        if (name != null) {
            buf.append("name: [").append(name).append("] ");
        }
        if (description != null) {
            buf.append("description: [").append(description).append("] ");
        }
        if (script != null) {
            buf.append("script: [").append(script).append("] ");
        }
        if (creationDate != null) {
            buf.append("creationDate: [").append(creationDate).append("] ");
        }
        if (lastUpdatedDate != null) {
            buf.append("lastUpdatedDate: [").append(lastUpdatedDate).append("] ");
        }
        // The parameter comes last in the output, after the dates, matching the order of the field
        // declarations.
        if (parameter != null) {
            buf.append("parameter: [").append(parameter).append("] ");
        }
        return buf.toString();
    }
}
