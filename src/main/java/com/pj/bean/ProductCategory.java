package com.pj.bean;

/**
 * A product category lookup row.
 */
public class ProductCategory extends com.pj.bean.gen.Domain {

    /** Lookup rows come back as new instances, so two rows with the same id and name are equal. */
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
