/*
 * Reads vendors, purchase orders and purchase order items through named po statements on the
 * inherited SqlMapClientTemplate. Single-row finders turn a null result into
 * ObjectNotFoundException, while list finders return whatever the statement yields, which may be
 * empty. The three revision finders fetch every stored version of a record and wrap each in a
 * Revision numbered from 1 in result order. The findById, findAll and findCount methods at the end
 * delegate to the purchase-order finders.
 */
package com.pj.model.impl;

import com.pj.bean.PurchaseOrder;
import com.pj.bean.PurchaseOrderItem;
import com.pj.bean.Revision;
import com.pj.bean.Vendor;
import com.pj.model.ObjectNotFoundException;
import com.pj.model.PurchaseOrderQuery;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PurchaseOrderQueryImpl extends ModelBase implements PurchaseOrderQuery {

   private static final Log log = LogFactory.getLog(PurchaseOrderQueryImpl.class);
   
   @Override
   public Vendor findVendorById(int id) throws ObjectNotFoundException {
      
      Vendor vendor =
         (Vendor) this.getSqlMapClientTemplate().queryForObject("po.findVendorById", Integer.valueOf(id));
      
      // queryForObject gives null when no vendor has that id, and this check turns that miss into
      // ObjectNotFoundException. If the statement matched several rows, iBATIS would throw
      // instead.
      if (vendor == null) throw new ObjectNotFoundException("Vendor ID: " + id);
      
      return vendor;
   }

   
   @SuppressWarnings("unchecked")
   @Override
   public List<Vendor> findAllVendors() {
      return this.getSqlMapClientTemplate().queryForList("po.findAllVendors");
   }

   
   @SuppressWarnings("unchecked")
   @Override
   public List<Vendor> findAllVendors(int offset, int limit) {
      // offset and limit go to queryForList as the rows to skip and the most rows to return,
      // applied over the same statement as the unpaged form. For example, offset 20 with limit 10
      // yields rows 21 to 30.
      return this.getSqlMapClientTemplate().queryForList("po.findAllVendors", offset, limit);
   }

   
   @SuppressWarnings("unchecked")
   @Override
   public List<Revision<Vendor>> findVendorRevisionsById(int id) throws ObjectNotFoundException {

      final List<Vendor> vendors =
         this.getSqlMapClientTemplate().queryForList("po.findVendorRevisionsById", Integer.valueOf(id));

      // An empty list means the id has no stored version, so it is reported as not found rather
      // than returned empty.
      if (vendors == null || vendors.isEmpty()) {
         throw new ObjectNotFoundException("Vendor ID: " + id);
      }
      
      final List<Revision<Vendor>> revisions = new ArrayList<Revision<Vendor>>(vendors.size());

      // Numbers start at 1 and follow result order, so three rows become revisions 1, 2 and 3.
      // Which version counts as revision 1 therefore depends on how the statement orders its rows.
      int revisionNumber = 1;
      for (final Vendor vendor : vendors) {
         revisions.add(new Revision<Vendor>(revisionNumber, vendor));
         revisionNumber++;
      }
      
      return revisions;
   }

   
   @Override
   public PurchaseOrder findPurchaseOrderById(int id) throws ObjectNotFoundException {
      
      final PurchaseOrder purchaseOrder =
         (PurchaseOrder) this.getSqlMapClientTemplate().queryForObject("po.findPurchaseOrderById", Integer.valueOf(id));
      
      // The message carries only the id, without the entity name the vendor and revision messages
      // include.
      if (purchaseOrder == null) throw new ObjectNotFoundException("ID: " + id);
      
      return purchaseOrder;
   }


   @SuppressWarnings("unchecked")
   public List<PurchaseOrder> findAllPurchaseOrders() {
      return this.getSqlMapClientTemplate().queryForList("po.findAllPurchaseOrders");
   }
   
   
   @SuppressWarnings("unchecked")
   public List<PurchaseOrder> findAllPurchaseOrders(final int offset, final int limit) {
      return this.getSqlMapClientTemplate().queryForList("po.findAllPurchaseOrders", offset, limit);
   }


   @SuppressWarnings("unchecked")
   @Override
   public List<Revision<PurchaseOrder>> findPurchaseOrderRevisionsById(int id) throws ObjectNotFoundException {
      
      final List<PurchaseOrder> purchaseOrders =
         this.getSqlMapClientTemplate().queryForList("po.findPurchaseOrderRevisionsById", Integer.valueOf(id));

      if (purchaseOrders == null || purchaseOrders.isEmpty()) {
         throw new ObjectNotFoundException("PurchaseOrder ID: " + id);
      }
      
      // Numbered the same way as vendor revisions: the first row returned becomes revision 1.
      final List<Revision<PurchaseOrder>> revisions = new ArrayList<Revision<PurchaseOrder>>(purchaseOrders.size());

      int revisionNumber = 1;
      for (final PurchaseOrder purchaseOrder : purchaseOrders) {
         revisions.add(new Revision<PurchaseOrder>(revisionNumber, purchaseOrder));
         revisionNumber++;
      }
      
      return revisions;
   }


   @SuppressWarnings("unchecked")
   @Override
   public List<String> findSkusByPurchaseOrder(int poid) {
      
      // Returns the SKU strings the statement selects for the purchase order id. An id with no
      // items gives an empty list, not an exception.
      return this.getSqlMapClientTemplate().queryForList("po.findSkusByPurchaseOrder", Integer.valueOf(poid));
   }


   @SuppressWarnings("unchecked")
   @Override
   public List<PurchaseOrder> findPurchaseOrdersByVendor(int vendorId) {
      
      return this.getSqlMapClientTemplate().queryForList("po.findPurchaseOrdersByVendor", Integer.valueOf(vendorId));
   }


   @Override
   public PurchaseOrderItem findPurchaseOrderItemById(int id) throws ObjectNotFoundException {
      
      final PurchaseOrderItem purchaseOrderItem =
         (PurchaseOrderItem) this.getSqlMapClientTemplate().queryForObject("po.findPurchaseOrderItemById", Integer.valueOf(id));
      
      if (purchaseOrderItem == null) throw new ObjectNotFoundException("ID: " + id);
      
      return purchaseOrderItem;
   }


   @SuppressWarnings("unchecked")
   @Override
   public List<Revision<PurchaseOrderItem>> findPurchaseOrderItemRevisionsById(int id) throws ObjectNotFoundException {
      
      final List<PurchaseOrderItem> purchaseOrderItems =
         this.getSqlMapClientTemplate().queryForList("po.findPurchaseOrderItemRevisionsById", Integer.valueOf(id));

      if (purchaseOrderItems == null || purchaseOrderItems.isEmpty()) {
         throw new ObjectNotFoundException("PurchaseOrderItem ID: " + id);
      }
      
      // Purchase order items are numbered like the other revisions, from 1 in the order the
      // statement returns them.
      final List<Revision<PurchaseOrderItem>> revisions = new ArrayList<Revision<PurchaseOrderItem>>(purchaseOrderItems.size());

      int revisionNumber = 1;
      for (final PurchaseOrderItem purchaseOrderItem : purchaseOrderItems) {
         revisions.add(new Revision<PurchaseOrderItem>(revisionNumber, purchaseOrderItem));
         revisionNumber++;
      }
      
      return revisions;
   }


   @SuppressWarnings("unchecked")
   @Override
   public List<PurchaseOrderItem> findPurchaseOrderItemsByPurchaseOrder(int purchaseOrderId) {
      return this.getSqlMapClientTemplate().queryForList(
         "po.findPurchaseOrderItemsByPurchaseOrder", Integer.valueOf(purchaseOrderId)
      );
   }


   @SuppressWarnings("unchecked")
   @Override
   public List<PurchaseOrderItem> findPurchaseOrderItemsByProduct(int productId) {
      return this.getSqlMapClientTemplate().queryForList(
         "po.findPurchaseOrderItemsByProduct", Integer.valueOf(productId)
      );
   }


   @SuppressWarnings("unchecked")
   @Override
   public List<PurchaseOrderItem> findPurchaseOrderItemsByUnit(int unitId) {
      return this.getSqlMapClientTemplate().queryForList(
         "po.findPurchaseOrderItemsByUnit", Integer.valueOf(unitId)
      );
   }


   @Override
   public int findVendorCount() {
      // The count is unboxed through intValue, so a statement that returned no row would throw
      // NullPointerException here.
      final Integer count =
         (Integer) this.getSqlMapClientTemplate().queryForObject("po.findVendorCount");
      return count.intValue();
   }


   @Override
   public int findPurchaseOrderCount() {
      final Integer count =
         (Integer) this.getSqlMapClientTemplate().queryForObject("po.findPurchaseOrderCount");
      return count.intValue();
   }


   @Override
   public PurchaseOrder findById(int id) {
      // findPurchaseOrderById throws ObjectNotFoundException on a miss, yet findById declares no
      // throws clause. That only compiles because the exception is unchecked, so it propagates
      // unchanged.
      return this.findPurchaseOrderById(id);
   }


   public List<PurchaseOrder> findAll() {
      return this.findAllPurchaseOrders();
   }


   @Override
   public List<PurchaseOrder> findAll(int offset, int limit) {
      // Paging passes straight through to the skip and maximum form of findAllPurchaseOrders.
      return this.findAllPurchaseOrders(offset, limit);
   }


   @Override
   public int findCount() {
      return this.findPurchaseOrderCount();
   }   
}
