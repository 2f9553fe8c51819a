package com.pj.model;

import com.pj.bean.Attribute;
import com.pj.bean.WeightUnit;

import java.util.Collection;

/**
 * Lookups for weight units and attributes.
 */
public interface DomainQuery {

    public Collection<WeightUnit> findAllWeightUnits();
    
    /**
     * Find a WeightUnit given an id
     */
    public WeightUnit findWeightUnitById(int weightUnitId) 
        throws ObjectNotFoundException;
        
    /**
     * Find a WeightUnit given a name
     */
    public WeightUnit findWeightUnitByName(String name) 
        throws ObjectNotFoundException;

    public Collection<Attribute> findAllAttributes();
}
