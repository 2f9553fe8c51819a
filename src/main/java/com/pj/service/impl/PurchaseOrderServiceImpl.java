/*
 * Vendor and purchase-order service over three collaborators: purchaseOrderQuery for reads,
 * purchaseOrderUpdate for writes, and productQuery to check the product behind each order item.
 * Deletion here is logical: vendors and undeletes flip an active flag and write the record back,
 * while order deletion calls the logical-delete operations. Creating an order writes the order row
 * first and then each item with the new order id.
 */
package com.pj.service.impl;

import com.pj.bean.Product;
import com.pj.bean.PurchaseOrder;
import com.pj.bean.PurchaseOrderItem;
import com.pj.bean.Vendor;
import com.pj.model.ProductQuery;
import com.pj.model.PurchaseOrderQuery;
import com.pj.model.PurchaseOrderUpdate;
import com.pj.service.PurchaseOrderService;

public class PurchaseOrderServiceImpl implements PurchaseOrderService {

    /**
     * Used only to find the product behind each item's unit when an order is created.
     */
    private ProductQuery productQuery;

    private PurchaseOrderQuery purchaseOrderQuery;

    private PurchaseOrderUpdate purchaseOrderUpdate;

    public void setProductQuery(ProductQuery productQuery) {
        this.productQuery = productQuery;
    }

    public void setPurchaseOrderQuery(PurchaseOrderQuery purchaseOrderQuery) {
        this.purchaseOrderQuery = purchaseOrderQuery;
    }

    public void setPurchaseOrderUpdate(PurchaseOrderUpdate purchaseOrderUpdate) {
        this.purchaseOrderUpdate = purchaseOrderUpdate;
    }

    public PurchaseOrderQuery getPurchaseOrderQuery() {
        return purchaseOrderQuery;
    }

    public PurchaseOrderUpdate getPurchaseOrderUpdate() {
        return purchaseOrderUpdate;
    }

    public int createVendor(Vendor vendor, boolean updateSearchIndex) {
        return purchaseOrderUpdate.createVendor(vendor);
    }

    public void updateVendor(Vendor vendor, boolean updateSearchIndex) {
        purchaseOrderUpdate.updateVendor(vendor);
    }

    /**
     * Soft delete: the vendor row is kept, with active set to false.
     */
    public void deleteVendor(int vendorId, boolean updateSearchIndex) {
        Vendor v = purchaseOrderQuery.findVendorById(vendorId);
        v.setActive(false);
        purchaseOrderUpdate.updateVendor(v);
    }

    public void undeleteVendor(int vendorId, boolean updateSearchIndex) {
        Vendor v = purchaseOrderQuery.findVendorById(vendorId);
        v.setActive(true);
        purchaseOrderUpdate.updateVendor(v);
    }

    /**
     * The order row is inserted before its items are checked, so an item whose product does not
     * track inventory throws after the order and any earlier items are already written.
     */
    public int createPurchaseOrder(PurchaseOrder po, boolean updateSearchIndex) {
        int poid = purchaseOrderUpdate.createPurchaseOrder(po);

        if(po.getItems() != null)
            for(PurchaseOrderItem poi : po.getItems()) {
                Product product = productQuery.findProductByUnit(poi.getUnit().getId());

                if(!product.isInventoryTracked())
                    throw new RuntimeException("Cannot create a PO for products whose " +
                            "inventory is not tracked: unit ID: " + poi.getUnit().getId());

                // Each item is linked to the generated order id and gets its own generated id
                // back.
                poi.setPurchaseOrderId(poid);
                int poiid = purchaseOrderUpdate.createPurchaseOrderItem(poi);
                poi.setId(poiid);
            }

        return poid;
    }

    /**
     * Items are updated one by one after the order; getItems() is iterated without a null check,
     * so the order must carry its item list.
     */
    public void updatePurchaseOrder(PurchaseOrder po, boolean updateSearchIndex) {
        purchaseOrderUpdate.updatePurchaseOrder(po);
        for(PurchaseOrderItem poi : po.getItems()) {
            purchaseOrderUpdate.updatePurchaseOrderItem(poi);
        }
    }

    /**
     * Two passes: every item's receipts are checked before anything is deleted, so one item with
     * non-zero receipts stops the call with nothing changed.
     */
    public void deletePurchaseOrder(int poid) {
        
        PurchaseOrder po = purchaseOrderQuery.findPurchaseOrderById(poid);

        for(PurchaseOrderItem poi : po.getItems()) {
            if(poi.totalReceipts() != 0)
                throw new RuntimeException("Cannot delete PO with receipts not equal to 0");
        }

        // Items are marked deleted before the order itself.
        for(PurchaseOrderItem poi : po.getItems()) {
            purchaseOrderUpdate.logicalDeletePurchaseOrderItem(poi.getId());
        }
        
        purchaseOrderUpdate.logicalDeletePurchaseOrder(po.getId());
    }

    /**
     * The order is reactivated first; only items that are currently inactive are written, so
     * active items cause no update.
     */
    public void undeletePurchaseOrder(int poid, boolean updateSearchIndex) {
        PurchaseOrder po = purchaseOrderQuery.findPurchaseOrderById(poid);

        po.setIsActive(true);
        purchaseOrderUpdate.updatePurchaseOrder(po);

        for(PurchaseOrderItem poi : po.getItems()) {
            if(poi.isActive())
                continue;
            poi.setIsActive(true);
            purchaseOrderUpdate.updatePurchaseOrderItem(poi);
        }
    }
}
