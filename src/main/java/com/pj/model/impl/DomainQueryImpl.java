/*
 * Reads weight units and attributes from statements in the domain namespace. Weight-unit lookups
 * by id or by name throw ObjectNotFoundException on a miss, with the id or name in the message.
 * The list methods return whatever their statement yields.
 */
package com.pj.model.impl;

import com.pj.bean.Attribute;
import com.pj.bean.WeightUnit;
import com.pj.model.DomainQuery;
import com.pj.model.ObjectNotFoundException;

import java.util.Collection;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DomainQueryImpl extends ModelBase implements DomainQuery {
    
    @SuppressWarnings("unused")
    private static final Log log = LogFactory.getLog(DomainQueryImpl.class);

    /**
     * The List from queryForList is returned under the wider Collection type.
     */
    @SuppressWarnings("unchecked")
    public Collection<WeightUnit> findAllWeightUnits() {
        return getSqlMapClientTemplate().queryForList("domain.findAllWeightUnits",null);
    }

    public WeightUnit findWeightUnitById(int id) throws ObjectNotFoundException {
        WeightUnit weightUnit = (WeightUnit) getSqlMapClientTemplate().queryForObject("domain.findWeightUnitById",id);
        if (weightUnit == null) {
            throw new ObjectNotFoundException("Weight unit ID: "+id);
        }
        return weightUnit;
    }

    /**
     * Unlike the name lookups in the coupon and config classes, a missing name throws here instead
     * of returning null.
     */
    public WeightUnit findWeightUnitByName(String name) throws ObjectNotFoundException {
        WeightUnit weightUnit = (WeightUnit) getSqlMapClientTemplate().queryForObject("domain.findWeightUnitByName",name);
        if (weightUnit == null) {
            throw new ObjectNotFoundException("Weight unit name: "+name);
        }
        return weightUnit;
    }

    @SuppressWarnings("unchecked")
    public Collection<Attribute> findAllAttributes() {
        return getSqlMapClientTemplate().queryForList("domain.findAllAttributes",null);
    }

    
}
