package com.pj.bean;

/**
 * A lookup row that takes part in other beans' equality or sets. Lookup rows come back as new
 * instances, so two rows of the same class with the same id and name are equal.
 */
public abstract class LookupRow extends com.pj.bean.gen.Domain {

    @Override
    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (o == null || o.getClass() != getClass())
            return false;
        com.pj.bean.gen.Domain d = (com.pj.bean.gen.Domain)o;
        return d.getId() == id && (name == null ? d.getName() == null : name.equals(d.getName()));
    }

    @Override
    public int hashCode() {
        return 37 * (17 + id) + (name == null ? 0 : name.hashCode());
    }
}
