package com.pj.bean;

/**
 * An attribute's value type: string, integer, boolean, date or datetime.
 */
public class AttributeType extends com.pj.bean.gen.Domain {
}
