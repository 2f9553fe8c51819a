package com.rcc.model;

import java.util.List;

/**
 * Stand-in for the maker's own com.rcc library, which no registry serves: reads beans of one type
 * by id, by page, and counts them.
 */
public interface BeanQuery<T> {
    T findById(int id);
    List<T> findAll(int offset, int limit);
    int findCount();
}
