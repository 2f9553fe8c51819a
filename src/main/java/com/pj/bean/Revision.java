package com.pj.bean;

/**
 * One numbered revision of an object, numbered from 1 in the order the rows were written.
 */
public class Revision<T> {

    private int revision;
    private T object;

    public Revision(int revision, T object) {
        this.revision = revision;
        this.object = object;
    }

    public int getRevision() {
        return revision;
    }

    public T getObject() {
        return object;
    }
}
