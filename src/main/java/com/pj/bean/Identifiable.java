package com.pj.bean;

/**
 * This interface is applied to POJOs which have an id by which can be identified.
 *
 */
public interface Identifiable
{
    /**
     * Implemented by Country, whose getId returns the same field as its HasId accessor.
     */
    public int getId();
}
