/*
 * Writes vendors, purchase orders, their items, receipts and item costs through po statements on
 * the inherited SqlMapClientTemplate. It also reads one purchase order by id through
 * findPurchaseOrderByIdForUpdate, which throws ObjectNotFoundException on a miss. Creates return
 * the generated key as an int, and updates of vendors, orders and items require exactly one
 * changed row. The logical deletes run as update calls with no row-count check.
 */
package com.pj.model.impl;

import com.pj.bean.PurchaseOrder;
import com.pj.bean.PurchaseOrderItem;
import com.pj.bean.Vendor;
import com.pj.model.ObjectNotFoundException;
import com.pj.model.PurchaseOrderUpdate;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PurchaseOrderUpdateImpl extends ModelBase implements PurchaseOrderUpdate {

   private static final Log log = LogFactory.getLog(PurchaseOrderUpdateImpl.class);
   
   @Override
   public int createVendor(Vendor vendor) {
      
      final Integer id = (Integer) this.getSqlMapClientTemplate().insert("po.insertVendor", vendor);
      
      return id;
   }

   
   @Override
   public void updateVendor(Vendor vendor) {
      
      // Passing 1 makes Spring throw if the update changes anything other than exactly one vendor
      // row.
      this.getSqlMapClientTemplate().update("po.updateVendor", vendor, 1);
   }

   
   @Override
   public PurchaseOrder findPurchaseOrderByIdForUpdate(final int id) throws ObjectNotFoundException {
      
      final PurchaseOrder purchaseOrder =
         (PurchaseOrder) this.getSqlMapClientTemplate().queryForObject("po.findPurchaseOrderByIdForUpdate", Integer.valueOf(id));
      
      if (purchaseOrder == null) throw new ObjectNotFoundException("ID: " + id);
      
      return purchaseOrder;
   }

   
   @Override
   public int createPurchaseOrder(final PurchaseOrder purchaseOrder) {

      final Integer id = (Integer) this.getSqlMapClientTemplate().insert("po.insertPurchaseOrder", purchaseOrder);
      
      return id;
   }

   
   @Override
   public void updatePurchaseOrder(PurchaseOrder purchaseOrder) {
      
      this.getSqlMapClientTemplate().update("po.updatePurchaseOrder", purchaseOrder, 1);
   }


   @Override
   public int createPurchaseOrderItem(PurchaseOrderItem purchaseOrderItem) {

      final Integer id = (Integer) this.getSqlMapClientTemplate().insert("po.insertPurchaseOrderItem", purchaseOrderItem);

      return id;
   }


   @Override
   public void logicalDeletePurchaseOrder(int id) {
      
      // No required row count is passed and the affected count is dropped, so an unknown id passes
      // silently.
      this.getSqlMapClientTemplate().update("po.logicalDeletePurchaseOrder", Integer.valueOf(id));
   }


   @Override
   public void updatePurchaseOrderItem(final PurchaseOrderItem purchaseOrderItem) {

      this.getSqlMapClientTemplate().update("po.updatePurchaseOrderItem", purchaseOrderItem, 1);
   }


   @Override
   public void logicalDeletePurchaseOrderItem(int id) {
      
      this.getSqlMapClientTemplate().update("po.logicalDeletePurchaseOrderItem", Integer.valueOf(id));
   }


   @Override
   public int logicalDeletePurchaseOrderItemsByPurchaseOrder(int id) {

      // Returns how many item rows of the given purchase order the statement affected, 0 when the
      // order has none.
      return this.getSqlMapClientTemplate().update("po.logicalDeletePurchaseOrderItemsByPurchaseOrder", Integer.valueOf(id));
   }

   
   @Override
   public int createPurchaseOrderReceipt(final PurchaseOrderItem.Receipt poReceipt) {
      
      // Receipt and Cost are nested types of PurchaseOrderItem. Each insert's key is unboxed from
      // Integer, so a statement that yields no key throws NullPointerException.
      final Integer id = (Integer) this.getSqlMapClientTemplate().insert("po.insertPurchaseOrderReceipt", poReceipt);
      
      return id;
   }

   
   @Override
   public int createPurchaseOrderItemCost(final PurchaseOrderItem.Cost cost) {
      
      final Integer id = (Integer) this.getSqlMapClientTemplate().insert("po.insertPurchaseOrderItemCost", cost);
      
      return id;
   }

}
