/*
 * Holds a list of AttributeValue entries and looks them up by attribute name, counting only active
 * entries. The typed readers for int, boolean and Date call hasAttribute first and return the
 * fallback when no active entry matches. Otherwise they convert the first active match's value
 * through AttributeUtils. For lookups a null list behaves like an empty one.
 */
package com.pj.bean;

import com.pj.util.AttributeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.core.style.ToStringCreator;

public class Attributable implements Serializable {
	protected List<AttributeValue> attributes;
	
	public List<AttributeValue> getAttributes() {
		return this.attributes;
	}
	
	public void setAttributes(List<AttributeValue> attributes) {
		this.attributes = attributes;
	}
	
	/**
	 * True whenever the list is set, even if it is empty or every entry is inactive.
	 */
	public boolean hasAttributes() {
		return (attributes != null);
	}

	/**
	 * A match needs an exact, case-sensitive name and isActive(). Every entry must have a non-null
	 * attribute and name, or the lookup throws NullPointerException.
	 */
	public boolean hasAttribute(String name) {
		if (attributes == null) return false;
		for (AttributeValue av : attributes) {
			if (av.getAttribute().getName().equals(name)
					&& av.isActive())
				return true;
		}
		return false;
	}

	/**
	 * Return the first active AttributeValue with the given name.
	 */
	public AttributeValue attribute(String name) {
		if (attributes == null) return null;
		for (AttributeValue av : attributes) {
			if (av.getAttribute().getName().equals(name)
					&& av.isActive())
				return av;
		}
		return null;
	}
	
	/**
	 * Return all of the active AttributeValues with the given name.
	 */
	public List<AttributeValue> attributes(String name) {
		// Returns a new list, which is empty rather than null when nothing matches.
		List<AttributeValue> attrs = new ArrayList<AttributeValue>();
		if (attributes == null) return attrs;
		for (AttributeValue av : attributes) {
			if (av.getAttribute().getName().equals(name)
					&& av.isActive())
				attrs.add(av);
		}
		return attrs;
	}
	
	public int intAttributeValue(String name) {
		return intAttributeValue(name, 0);
	}
	
	/**
	 * hasAttribute and attribute both take the first active match, so they agree. For example,
	 * intAttributeValue("x", 5) returns 5 when "x" is absent or every "x" entry is inactive.
	 */
	public int intAttributeValue(String name, int fallback) {
		if (!hasAttribute(name)) return fallback;
		return AttributeUtils.intValueToInt(attribute(name).getValue());
	}

	public boolean booleanAttributeValue(String name) {
		return booleanAttributeValue(name, false);
	}
	
	public boolean booleanAttributeValue(String name, boolean fallback) {
		if (!hasAttribute(name)) return fallback;
		return AttributeUtils.booleanValueToBoolean(attribute(name).getValue());
	}
	
	public Date dateAttributeValue(String name) {
		return dateAttributeValue(name, null);
	}
	
	public Date dateAttributeValue(String name, Date fallback) {
		if (!hasAttribute(name)) return fallback;
		return AttributeUtils.dateValueToDate(attribute(name).getValue());
	}
	
	@Override
	public String toString() {
		ToStringCreator c = new ToStringCreator(this);
		c.append("attributes", attributes);
		return c.toString();
	}
}
