/*
 * Holds one attribute value of an object. Equality compares the attribute by id only, so two
 * values whose Attribute instances differ but share an id are equal.
 */
package com.pj.bean;

import java.io.Serializable;

/**
 * The value of one attribute of an object (visitor, order, product or unit), kept as text.
 */
public class AttributeValue implements Serializable {

    private int id;
    private int objectId;
    private Attribute attribute;
    private String value;
    /**
     * Starts true under both constructors; only setActive turns it off.
     */
    private boolean active = true;

    public AttributeValue() {
    }

    /**
     * Leaves id at 0 until setId gives it one.
     */
    public AttributeValue(int objectId, Attribute attribute, String value) {
        this.objectId = objectId;
        this.attribute = attribute;
        this.value = value;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getObjectId() {
        return objectId;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    public Attribute getAttribute() {
        return attribute;
    }

    public void setAttribute(Attribute attribute) {
        this.attribute = attribute;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AttributeValue))
            return false;
        AttributeValue av = (AttributeValue)o;
        // A null attribute equals only a null attribute; otherwise only the two attributes' ids
        // are compared, not their names or types.
        return av.id == id && av.objectId == objectId && av.active == active
            && (value == null ? av.value == null : value.equals(av.value))
            && (attribute == null ? av.attribute == null : av.attribute != null && attribute.getId() == av.attribute.getId());
    }

    @Override
    public int hashCode() {
        // Uses only id, objectId and value, all of which equals compares, so equal values always
        // hash alike; id 0, objectId 5 and a null value give 37 * (37 * 17 + 5) = 23458.
        return 37 * (37 * (17 + id) + objectId) + (value == null ? 0 : value.hashCode());
    }
}
