package com.pj.bean.gen;

import com.pj.bean.Identifiable;

import java.io.Serializable;

/**
 * Implements both com.pj.bean.Identifiable and com.rcc.beans.Identifiable. The single getId below
 * serves both interfaces.
 */
public class Domain implements Identifiable, com.rcc.beans.Identifiable, Serializable {
    
    protected int id;
    protected String name;
    protected String description;

    public Domain() {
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
        buf.append("id: [").append(id).append("] ");
        if (name != null) {
            buf.append("name: [").append(name).append("] ");
        }
        if (description != null) {
            buf.append("description: [").append(description).append("] ");
        }
        return buf.toString();
    }
}
