/*
 * Presents vendors through VendorQuery by delegating every call to the injected
 * PurchaseOrderQuery, so findById raises its ObjectNotFoundException for a missing id.
 */
package com.pj.model.impl;

import com.pj.bean.Vendor;
import com.pj.model.PurchaseOrderQuery;
import com.pj.model.VendorQuery;

import java.util.List;

public class VendorQueryImpl implements VendorQuery {

   private PurchaseOrderQuery poQuery;
   
   /**
    * Must be set before any finder runs, because each method dereferences poQuery.
    */
   public void setPoQuery(PurchaseOrderQuery poQuery) {
      this.poQuery = poQuery;
   }

   @Override
   public Vendor findById(int id) {
      return this.poQuery.findVendorById(id);
   }

   public List<Vendor> findAll() {
      return this.poQuery.findAllVendors();
   }

   @Override
   public List<Vendor> findAll(int offset, int limit) {
      return this.poQuery.findAllVendors(offset, limit);
   }

   @Override
   public int findCount() {
      return this.poQuery.findVendorCount();
   }
}
