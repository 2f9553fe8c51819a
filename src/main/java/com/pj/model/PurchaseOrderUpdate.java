package com.pj.model;

import com.pj.bean.PurchaseOrder;
import com.pj.bean.PurchaseOrderItem;
import com.pj.bean.Vendor;

/**
 * Interface for update operations within the PurchaseOrder class.  Used by the
 * `UpdateLibrary`.
 * 
 * Ensure that all operations are performed as transactions!
 */
public interface PurchaseOrderUpdate {

    /**
     * Create a vendor in the database.  To update an existing vendor, 
     * use the `updateVendor` method instead.
     * @param vendor Vendor to create.
     * @return The id of the row that was created.
     */
    public int createVendor (
            Vendor vendor);
    
    /**
     * Save a vendor's properties to the database.  To create a new vendor,
     * use the `createVendor` method instead.
     * @param vendor Vendor to save.
     */
    public void updateVendor (
            Vendor vendor);
            
    /**
     * Find a purchase order by id.  Used for update operations only, this will lock the
     * corresponding database row until the calling transaction is closed.
     * 
     * @param purchaseOrderId PurchaseOrder id.
     * @return PurchaseOrder.
     * @throws ObjectNotFoundException Object not found.
     */
    public PurchaseOrder findPurchaseOrderByIdForUpdate (
            int purchaseOrderId)
            throws ObjectNotFoundException;
            
    /**
     * Save a purchase order's properties to the database.  To create a 
     *new item, use the `createPurchaseOrder` method instead.
     * @param purchaseOrder Purchase order to save.
     */
    public void updatePurchaseOrder (
            PurchaseOrder purchaseOrder);
            
    /**
     * Create a purchase order in the database.  To update an existing 
     * purchase order, use the `updatePurchaseOrder` method instead.
     * @param purchaseOrder Purchase order to create.
     * @return The id of the row that was created.
     */
    public int createPurchaseOrder (
            PurchaseOrder purchaseOrder);
    
    /**
     * Logically delete a purchase order's properties in the database.  
     * Certain conditions need to be met in order to delete an 
     * purchase order.
     * @param purchaseOrderId PurchaseOrder ID.
     */
    public void logicalDeletePurchaseOrder (
            int purchaseOrderId);
            
    /**
     * Save a purchase order item's properties to the database.  To create a 
     *new item, use the `createPurchaseOrderItem` method instead.
     * @param purchaseOrderItem PurchaseOrderItem to save.
     */
    public void updatePurchaseOrderItem (
            PurchaseOrderItem purchaseOrderItem);
            
    /**
     * Create a purchase order item in the database.  To update an existing 
     * purchase order item, use the `updatePurchaseOrderItem` method instead.
     * @param purchaseOrderItem PurchaseOrderItem to create.
     * @return The id of the row that was created.
     */
    public int createPurchaseOrderItem (
            PurchaseOrderItem purchaseOrderItem);
    
    /**
     * Logically delete purchase order item in the database.
     * @param purchaseOrderItemId Purchase Order Item id.
     */
    public void logicalDeletePurchaseOrderItem (
            int purchaseOrderItemId);
            
    /**
     * Logically delete purchase order items for a purchase order.
     * @param purchaseOrderId Purchase Order id.
     * @return Number of rows updated. 
     */
    public int logicalDeletePurchaseOrderItemsByPurchaseOrder (
            int purchaseOrderId);
    
    /**
     * Create a purchase order receipt in the database.
     * @param receipt PurchaseOrderReceipt to create.
     * @return The id of the row that was created.
     */
    public int createPurchaseOrderReceipt (
            PurchaseOrderItem.Receipt receipt);
            
    /**
     * Create a purchase order item cost in the database.
     * @param cost Cost to create.
     * @return The id of the row that was created.
     */
    public int createPurchaseOrderItemCost (
            PurchaseOrderItem.Cost cost);
}
