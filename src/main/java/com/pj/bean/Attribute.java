package com.pj.bean;

/**
 * A named attribute with the type of its values.
 */
public class Attribute extends com.pj.bean.gen.Domain {

    private AttributeType type;

    public AttributeType getType() {
        return type;
    }

    public void setType(AttributeType type) {
        this.type = type;
    }
}
