/*
 * Exposes OrderQuery's shipping types through the generic BeanQuery interface, leaving paging and
 * counting unsupported.
 */
package com.pj.model.impl;

import com.pj.bean.ShippingType;
import com.pj.model.OrderQuery;
import com.rcc.model.BeanQuery;

import java.util.ArrayList;
import java.util.List;

public class ShippingTypeQueryImpl implements BeanQuery<ShippingType> {

   private OrderQuery orderQuery;

   public void setOrderQuery(OrderQuery orderQuery) {
      this.orderQuery = orderQuery;
   }

   @Override
   public ShippingType findById(int id) {
      return this.orderQuery.findShippingTypeById(id);
   }

   public List<ShippingType> findAll() {
      // Copies the result into a new ArrayList, so callers may change the returned list without
      // touching OrderQuery's list. A null result would throw NullPointerException here.
      return new ArrayList<ShippingType>(this.orderQuery.findAllShippingTypes());
   }

   // unsupported
   @Override
   public List<ShippingType> findAll(int offset, int limit) {
      throw new UnsupportedOperationException();
   }

   // unsupported
   @Override
   public int findCount() {
      throw new UnsupportedOperationException();
   }
}
