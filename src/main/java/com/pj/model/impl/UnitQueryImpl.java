/*
 * Looks up units by id, in full, by page and by count through statements on the inherited
 * SqlMapClientTemplate, and raises ObjectNotFoundException when an id matches no unit.
 */
package com.pj.model.impl;

import com.pj.bean.Unit;
import com.pj.model.ObjectNotFoundException;
import com.pj.model.UnitQuery;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class UnitQueryImpl extends ModelBase implements UnitQuery {

   private static final Log log = LogFactory.getLog(UnitQueryImpl.class);
   
   @Override
   public Unit findById(int id) {
      
      final Unit unit =
         (Unit) this.getSqlMapClientTemplate().queryForObject("product.findUnitById", Integer.valueOf(id));
      
      // queryForObject gives null for an unknown id, and this line turns that into
      // ObjectNotFoundException.
      if (unit == null) throw new ObjectNotFoundException("Unit ID: " + id);
      
      return unit;
   }

   
   @SuppressWarnings("unchecked")
   @Override
   public List<Unit> findAll() {
      return this.getSqlMapClientTemplate().queryForList("findAllUnits");
   }

   
   @SuppressWarnings("unchecked")
   @Override
   public List<Unit> findAll(int offset, int limit) {
      // Skips offset rows and returns at most limit, over the same statement as findAll().
      return this.getSqlMapClientTemplate().queryForList("findAllUnits", offset, limit);
   }

   
   @Override
   public int findCount() {
      final Integer count =
         (Integer) this.getSqlMapClientTemplate().queryForObject("product.findUnitCount");
      // A null count result would throw NullPointerException on intValue.
      return count.intValue();
   }

}
