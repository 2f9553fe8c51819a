/*
 * Adapts OrderQuery to the generic BeanQuery interface for order item return reasons. Lookup by id
 * and the full list delegate to the injected OrderQuery, while paging and counting throw
 * UnsupportedOperationException.
 */
package com.pj.model.impl;

import com.pj.bean.OrderItemReturnReason;
import com.pj.model.OrderQuery;
import com.rcc.model.BeanQuery;

import java.util.List;

public class ReturnReasonQueryImpl extends ModelBase implements BeanQuery<OrderItemReturnReason> {

   private OrderQuery orderQuery;
   
   /**
    * Must be set before any finder runs, because each one dereferences orderQuery.
    */
   public void setOrderQuery(OrderQuery orderQuery) {
      this.orderQuery = orderQuery;
   }

   @Override
   public OrderItemReturnReason findById(int id) {
      return this.orderQuery.findOrderItemReturnReasonById(id);
   }

   public List<OrderItemReturnReason> findAll() {
      return this.orderQuery.findAllOrderItemReturnReasons();
   }

   @Override
   public List<OrderItemReturnReason> findAll(int offset, int limit) {
      throw new UnsupportedOperationException();
   }

   @Override
   public int findCount() {
      throw new UnsupportedOperationException();
   }
}
