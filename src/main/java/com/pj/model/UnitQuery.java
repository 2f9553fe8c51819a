package com.pj.model;

import com.pj.bean.Unit;
import com.rcc.model.BeanQuery;

import java.util.List;

/**
 * Unit query model object, used to find objects from the database.
 */
public interface UnitQuery
    extends BeanQuery<Unit> {
        
    /**
     * Get a unit by id.
     * @param id Unit id.
     * @return Unit, or `null` if it was not found.
     */
    public Unit findById (
            int id);

    /**
     * Find all units.
     * @return Units.
     */
    public List<Unit> findAll ();

    /**
     * Find a range of units.
     * Implemented from the `BeanQuery` interface.
     * @param offset Starting offset.
     * @param limit Unit limit.
     * @return Units.
     */
    public List<Unit> findAll (
            int offset,
            int limit);

    /**
     * Get a count of all units.
     * Implemented from the `BeanQuery` interface.
     * @return Unit count.
     */
    public int findCount ();
}
