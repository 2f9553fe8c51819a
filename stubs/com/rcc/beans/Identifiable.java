package com.rcc.beans;

/**
 * Stand-in for the maker's own com.rcc library, which no registry serves: an object with an int id.
 */
public interface Identifiable {
    int getId();
}
