package com.pj.model;

import com.pj.bean.PurchaseOrder;
import com.pj.bean.PurchaseOrderItem;
import com.pj.bean.Revision;
import com.pj.bean.Vendor;
import com.rcc.model.BeanQuery;

import java.util.List;

/**
 * PurchaseOrder query model object, used to find objects from the database.
 */
public interface PurchaseOrderQuery
    extends BeanQuery<PurchaseOrder> {
        
    /**
     * Find a vendor by ID.
     * @param vendorId Vendor ID.
     * @return Vendor.
     */
    public Vendor findVendorById (
            int vendorId)
            throws ObjectNotFoundException;
            
    /**
     * Look up all vendors.
     * @return Vendors.
     */
    public List<Vendor> findAllVendors ();
            
    /**
     * Find a range of vendors.
     * @param offset Start offset.
     * @param limit Vendor limit.
     * @return Vendors.
     */
    public List<Vendor> findAllVendors (
            int offset,
            int limit);
    
    /**
     * Find a vendor's revisions by ID.
     * @param vendorId Vendor ID.
     * @return Revisions.
     */
    public List<Revision<Vendor>> findVendorRevisionsById (
            int vendorId)
            throws ObjectNotFoundException;
    
    /**
     * Find a purchase order by id.
     * @param purchaseOrderId PurchaseOrder id.
     * @return PurchaseOrder.
     * @throws ObjectNotFoundException Thrown if not found.
     */
    public PurchaseOrder findPurchaseOrderById (
            int purchaseOrderId)
            throws ObjectNotFoundException;
            
    /**
     * Find a purchase order's revisions by id.
     * @param purchaseOrderId PurchaseOrder id.
     * @return Revisions.
     * @throws ObjectNotFoundException Thrown if not found.
     */
    public List<Revision<PurchaseOrder>> findPurchaseOrderRevisionsById (
            int purchaseOrderId)
            throws ObjectNotFoundException;
            
    /**
     * Look up a purchase order's product skus.
     * @param purchaseOrderId PurchaseOrder id.
     * @return Skus.
     */
    public List<String> findSkusByPurchaseOrder (
            int purchaseOrderId);
        
    
    /**
     * Find purchase orders by vendor.
     * @return PurchaseOrders.
     */
    public List<PurchaseOrder> findPurchaseOrdersByVendor (
            int vendorId);

    /**
     * Find a purchase order item by id.
     * @param purchaseOrderItemId PurchaseOrderItem id.
     * @return PurchaseOrderItem.
     * @throws ObjectNotFoundException Thrown if not found.
     */
    public PurchaseOrderItem findPurchaseOrderItemById (
            int purchaseOrderItemId)
            throws ObjectNotFoundException;
    
    /**
     * Find a purchase order item's revisions by id.
     * @param purchaseOrderItemId PurchaseOrderItem id.
     * @return Revisions.
     * @throws ObjectNotFoundException Thrown if not found.
     */
    public List<Revision<PurchaseOrderItem>> findPurchaseOrderItemRevisionsById (
            int purchaseOrderItemId)
            throws ObjectNotFoundException;
            
    /**
     * Find all purchase order items by purchase order.
     * @param purchaseOrderId PurchaseOrder id.
     * @return Purchase order items.
     */
    public List<PurchaseOrderItem> findPurchaseOrderItemsByPurchaseOrder (
            int purchaseOrderId);
            
    /**
     * Find all purchase order items by product.
     * @param productId Product id.
     * @return Purchase order items.
     */
    public List<PurchaseOrderItem> findPurchaseOrderItemsByProduct (
            int productId);
    
    /**
     * Find all purchase order items by unit.
     * @param unitId Unit id.
     * @return Purchase order items.
     */
    public List<PurchaseOrderItem> findPurchaseOrderItemsByUnit (
            int unitId);
            
    /**
     * Get a count of purchase orders in the database.
     *
     * @return Total purchase order count.
     */
    public int findPurchaseOrderCount ();
        
    /**
     * Get a count of vendors in the database.
     *
     * @return Total vendor count.
     */
    public int findVendorCount ();
}
