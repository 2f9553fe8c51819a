package com.pj.bean;

/**
 * A unit size; the one named None means no size.
 */
public class Size extends LookupRow {

    private String shortName;

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }
}
