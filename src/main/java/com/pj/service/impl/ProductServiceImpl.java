/*
 * Product catalogue and inventory service that turns each request into calls on two collaborators:
 * productQuery for reads, and productUpdate for writes and for fetching inventory rows that are
 * about to change. Lookups can optionally fill each unit with its inventory and the product with
 * its restrictions. Creation writes the product, then its units, their inventory and the product's
 * attributes, passing each new id down into the child records. Unit deletes and undeletes flip an
 * active flag and write the row back. Inventory methods read the current counts, add a delta,
 * throw if a result drops below zero, and write each row back one at a time.
 */
package com.pj.service.impl;

import com.pj.bean.AttributeValue;
import com.pj.bean.Inventory;
import com.pj.bean.InventoryDiff;
import com.pj.bean.InventoryException;
import com.pj.bean.InventoryType;
import com.pj.bean.InventoryUpdates;
import com.pj.bean.OutOfInventoryException;
import com.pj.bean.Product;
import com.pj.bean.ProductRestriction;
import com.pj.bean.Unit;
import com.pj.model.ObjectNotFoundException;
import com.pj.model.ProductQuery;
import com.pj.model.ProductUpdate;
import com.pj.service.ProductService;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.stereotype.Service;

/**
 * Registered with Spring under the bean name productService; both collaborators arrive through
 * setters, so they must be set before any service method runs.
 */
@Service("productService")
public class ProductServiceImpl implements ProductService {

    /**
     * Shared by all instances; it only ever carries debug messages about the ids being changed.
     */
    private static final Log log = LogFactory.getLog(ProductServiceImpl.class);

    /**
     * Source of every read in this class, including the inventory and restriction enrichment.
     */
    private ProductQuery productQuery;
    /**
     * Target of every write; it also supplies the inventory rows that the read-modify-write
     * inventory methods change.
     */
    private ProductUpdate productUpdate;

    public void setProductQuery(ProductQuery productQuery) {
        this.productQuery = productQuery;
    }

    public void setProductUpdate(ProductUpdate productUpdate) {
        this.productUpdate = productUpdate;
    }

    public ProductQuery getProductQuery() {
        return this.productQuery;
    }

    public ProductUpdate getProductUpdate() {
        return this.productUpdate;
    }

    /**
     * Loads by SKU and then, only when asked, makes one extra query per unit for its inventory and
     * one query for the product's restrictions; with both flags false the result is exactly what
     * productQuery returned.
     */
    public Product findProductBySku(String sku, boolean inventory, boolean restriction) {
        Product product = productQuery.findProductBySku(sku);
        if(inventory) {
            // Inventory is stored on each Unit object, so callers reach it through
            // product.getUnits() rather than on the product itself.
            for(Unit unit : product.getUnits()) {
                unit.setInventory(productQuery.findInventoryByUnit(unit.getId()));
            }
        }
        if(restriction) {
            product.setRestrictions(productQuery.findProductRestrictionsByProduct(product.getId()));
        }
        return product;
    }

    /**
     * Same optional enrichment as findProductBySku, keyed by numeric product id instead of SKU.
     */
    public Product findProductById(int id, boolean inventory, boolean restriction) throws ObjectNotFoundException {
        Product product = productQuery.findProductById(id);
        if(inventory) {
            for(Unit unit : product.getUnits()) {
                unit.setInventory(productQuery.findInventoryByUnit(unit.getId()));
            }
        }
        if(restriction) {
            product.setRestrictions(productQuery.findProductRestrictionsByProduct(product.getId()));
        }
        return product;
    }

    /**
     * Returns the bare product for the unit, with no inventory or restriction enrichment.
     */
    public Product findProductByUnit(int unitId) {
        return productQuery.findProductByUnit(unitId);
    }

    /**
     * Write order matters: the product is inserted first so its generated id can be set on the
     * object, which each unit then references before its own insert; a unit's id must exist before
     * an inventory row can point at it.
     */
    public int createProduct(Product product, boolean updateSearchIndex) {
        int pid = productUpdate.createProduct(product);
        product.setId(pid);

        // A null units list is skipped, so a product with no units is still created.
        if(product.getUnits() != null)
            for(Unit unit : product.getUnits()) {
                unit.setProduct(product);
                int uid = productUpdate.createUnit(unit);
                unit.setId(uid);

                // Inventory supplied on a unit is written only when the product tracks inventory;
                // for an untracked product it is ignored.
                if(product.isInventoryTracked() && unit.getInventory() != null) {
                    Inventory inventory = unit.getInventory();
                    // Ties the inventory row to the unit id that was just generated.
                    inventory.setUnitId(uid);
                    productUpdate.createInventory(inventory);
                }
            }

        // Attributes are written against the product id, and each AttributeValue gets its
        // generated id back.
        if(product.getAttributes() != null) {
            for(AttributeValue av : product.getAttributes()) {
                av.setObjectId(pid);
                int aid = productUpdate.createProductAttribute(av);
                av.setId(aid);
            }
        }
        // The caller's Product is also changed: the product, its units and its attributes all
        // carry their new ids after return.
        return pid;
    }

    /**
     * Runs the same sequence as createProduct up to and including inventory, but does not write
     * the product's attributes.
     */
    public int createProductAndUnits(Product product, boolean updateSearchIndex) {
        int pid = productUpdate.createProduct(product);
        product.setId(pid);

        if(product.getUnits() != null)
            for(Unit unit : product.getUnits()) {
                unit.setProduct(product);
                int uid = productUpdate.createUnit(unit);
                unit.setId(uid);

                if(product.isInventoryTracked() && unit.getInventory() != null) {
                    Inventory inventory = unit.getInventory();
                    inventory.setUnitId(uid);
                    productUpdate.createInventory(inventory);
                }
            }

        return pid;
    }

    /**
     * The creation-date check runs before any write, so a rejected call leaves storage untouched.
     */
    public void updateProductAndUnits(Product product, boolean updateSearchIndex) {
        log.debug("Updating product: " + product.getId());

        if(updateSearchIndex && product.getCreationDate() == null)
            throw new IllegalArgumentException("The creation date must be non-null before the search index " +
                    "is updated");

        // Only the product row and its unit rows are written; unit inventory, restrictions and
        // attributes are not touched here.
        productUpdate.updateProduct(product);

        if(product.getUnits() != null)
            for(Unit unit : product.getUnits()) {
                log.debug("Updating unit: " + unit.getId());
                productUpdate.updateUnit(unit);
            }
    }

    /**
     * Removal is handed entirely to productUpdate.deleteProduct, unlike deleteUnit, which sets the
     * active flag itself.
     */
    public void deleteProduct(int productId, boolean updateSearchIndex) {
        log.debug("Deleting product: " + productId);
        productUpdate.deleteProduct(productId);
    }

    /**
     * Loads the full current product, sets it active and writes the whole row back through
     * updateProduct.
     */
    public void undeleteProduct(int productId, boolean updateSearchIndex) {
        log.debug("Undeleting product: " + productId);
        Product product = productQuery.findProductById(productId);
        product.setActive(true);
        productUpdate.updateProduct(product);
    }

    /**
     * Soft delete: the unit row stays, with active set to false.
     */
    public void deleteUnit(int unitId, boolean updateSearchIndex) {
        log.debug("Deleting unit: " + unitId);
        Unit unit = productQuery.findUnitById(unitId);
        unit.setActive(false);
        productUpdate.updateUnit(unit);
    }

    /**
     * Reverse of deleteUnit: reloads the unit and writes it back with active set to true.
     */
    public void undeleteUnit(int unitId, boolean updateSearchIndex) {
        log.debug("Undeleting unit: " + unitId);
        Unit unit = productQuery.findUnitById(unitId);
        unit.setActive(true);
        productUpdate.updateUnit(unit);
    }

    /**
     * Applies one signed diff to all three counts of each unit at once. Example: reservable 5,
     * purchasable 7 and in-stock 10 with diff -6 give -1, 1 and 4, so the reservable check throws
     * InventoryException and that unit is not written.
     */
    public void updateInventories(InventoryUpdates updates) throws InventoryException {
        // Sorting happens before unitIds() and getUpdates() are read, so the fetched rows and the
        // loop both follow the sorted order.
        updates.sort();
        List<Inventory> inventories = productUpdate.findInventoriesByUnitForUpdate(updates.unitIds());

        for(InventoryDiff u : updates.getUpdates()) {
            int unitId = u.getUnitId();    // will throw null ptr ex if unitId doesn't exist

            // Finds the fetched row for this unit with a linear scan; the first row with a
            // matching unit id is used.
            Inventory inventory = null;
            for(Inventory inv : inventories)
                if(inv.getUnitId() == unitId) {
                    inventory = inv;
                    break;
                }

            // All three new values are computed and checked before any setter runs, so a failing
            // unit keeps its counts; units earlier in the loop have already gone through
            // updateInventory.
            int reservable = inventory.getReservable() + u.getDiff();
            if(reservable < 0)
                throw new InventoryException("Not enough " + InventoryType.RESERVABLE + " inventory");

            int purchasable = inventory.getPurchasable() + u.getDiff();
            if(purchasable < 0)
                throw new InventoryException("Not enough " + InventoryType.PURCHASABLE + " inventory");

            int inStock = inventory.getInStock() + u.getDiff();
            if(inStock < 0)
                throw new InventoryException("Not enough " + InventoryType.IN_STOCK + " inventory");

            inventory.setReservable(reservable);
            inventory.setPurchasable(purchasable);
            inventory.setInStock(inStock);

            productUpdate.updateInventory(inventory);
        }
    }

    /**
     * change moves physical stock and reservedChange moves stock into reserved. Example:
     * reservable 4, purchasable 4, in-stock 10, reserved 6 with change 0 and reservedChange 3 give
     * 1, 1, 10 and 9; with reservedChange 5, reservable would be -1 and InventoryException is
     * thrown.
     */
    public void updateInventory(int unitId, int change, int reservedChange) throws InventoryException {
        // The guard avoids building the message string when debug logging is off.
        if(log.isDebugEnabled())
            log.debug("Updating inventory: " + unitId + " " + change + " " + reservedChange);

        Inventory inventory = productUpdate.findInventoryByUnitForUpdate(unitId);

        // Reserving lowers reservable and purchasable by the same amount, while in-stock follows
        // only change.
        int reservable = inventory.getReservable() + change - reservedChange;
        if(reservable < 0)
            throw new InventoryException("Not enough " + InventoryType.RESERVABLE + " inventory");

        int purchasable = inventory.getPurchasable() + change - reservedChange;
        if(purchasable < 0)
            throw new InventoryException("Not enough " + InventoryType.PURCHASABLE + " inventory");

        int inStock = inventory.getInStock() + change;
        if(inStock < 0)
            throw new InventoryException("Not enough " + InventoryType.IN_STOCK + " inventory");

        // A negative reservedChange releases reservations, but it cannot release more than is
        // currently reserved.
        int reserved = inventory.getReserved() + reservedChange;
        if(reserved < 0)
            throw new InventoryException("Reserved inventory cannot be less than zero");


        // The setters run only after all four checks pass, and the row is written once.
        inventory.setReserved(reserved);
        inventory.setReservable(reservable);
        inventory.setPurchasable(purchasable);
        inventory.setInStock(inStock);

        productUpdate.updateInventory(inventory);
    }

    /**
     * Wraps the single unit and change into a one-entry InventoryUpdates batch and reuses the
     * batch path, so failures surface as OutOfInventoryException rather than InventoryException.
     */
    public void updateReservableInventory(int unitId, int change) throws OutOfInventoryException {
        updateReservableInventories(new InventoryUpdates(unitId, change));
    }

    /**
     * List-based counterpart of the public InventoryUpdates overload; changes.get(i) is the delta
     * for unitIds.get(i).
     */
    private void updatePurchasableInventories(List<Integer> unitIds,
                                              List<Integer> changes) throws OutOfInventoryException {
        if(unitIds.size() != changes.size())
            throw new IllegalArgumentException("unitIds and changes must have the same length");
        // An empty batch returns before any query is made.
        if(unitIds.size() == 0)
            return;

        List<Inventory> inventories = productUpdate.findInventoriesByUnitForUpdate(unitIds);
        for(int i = 0; i < unitIds.size(); i++) {
            int unitId = unitIds.get(i);
            Inventory inventory = null;
            for(Inventory inv : inventories)
                if(inv.getUnitId() == unitId) {
                    inventory = inv;
                    break;
                }

            // Example: purchasable 3 with change -5 gives -2, so OutOfInventoryException names
            // PURCHASABLE and this unit id; rows earlier in the list have already been written.
            int purchasable = inventory.getPurchasable() + changes.get(i);
            if(purchasable < 0)
                throw new OutOfInventoryException(InventoryType.PURCHASABLE, unitId);
            inventory.setPurchasable(purchasable);
            productUpdate.updateInventory(inventory);

        }
    }

    /**
     * Builds one-element lists so the single-unit call shares the batch code, including its
     * same-length and empty checks.
     */
    public void updatePurchasableInventory(int unitId, int change) throws OutOfInventoryException {
        updatePurchasableInventories(Arrays.asList(unitId), Arrays.asList(change));
    }

    /**
     * Mirrors the list-based purchasable method but adjusts only the in-stock count; reservable
     * and purchasable are left as they were.
     */
    private void updateInStockInventories(List<Integer> unitIds, List<Integer> changes) throws OutOfInventoryException {
        if(unitIds.size() != changes.size())
            throw new IllegalArgumentException("unitIds and changes must have the same length");
        if(unitIds.size() == 0)
            return;

        List<Inventory> inventories = productUpdate.findInventoriesByUnitForUpdate(unitIds);
        for(int i = 0; i < unitIds.size(); i++) {
            int unitId = unitIds.get(i);
            Inventory inventory = null;
            for(Inventory inv : inventories)
                if(inv.getUnitId() == unitId) {
                    inventory = inv;
                    break;
                }

            int inStock = inventory.getInStock() + changes.get(i);
            if(inStock < 0)
                throw new OutOfInventoryException(InventoryType.IN_STOCK, unitId);
            inventory.setInStock(inStock);
            productUpdate.updateInventory(inventory);
        }
    }

    /**
     * Single-unit wrapper over the private list-based in-stock method.
     */
    public void updateInStockInventory(int unitId, int change) throws OutOfInventoryException {
        updateInStockInventories(Arrays.asList(unitId), Arrays.asList(change));
    }

    /**
     * Reads through productQuery, not through the ForUpdate lookups that the changing methods use.
     */
    public Inventory findInventoryByUnit(int unitId) {
        return productQuery.findInventoryByUnit(unitId);
    }

    public void updateProductRestriction(ProductRestriction productRestriction) {
        productUpdate.updateProductRestriction(productRestriction);
    }

    public void deleteRestrictedProduct(int productId, int restrictionId, boolean updateSearchIndex) {
        productUpdate.deleteRestrictedProduct(productId, restrictionId);
    }

    /**
     * Resolves the attribute definition by name before the insert; the new value starts active,
     * and its generated id is returned.
     */
    public int createProductAttribute(int productId, String attributeName, String value) {
        AttributeValue av = new AttributeValue();
        av.setObjectId(productId);
        av.setActive(true);
        av.setAttribute(productQuery.findAttributeByName(attributeName));
        av.setValue(value);

        return productUpdate.createProductAttribute(av);
    }

    /**
     * Upsert by attribute name: if no value exists, a new one is created; otherwise every matching
     * value, whether one or several, is overwritten with the same string.
     */
    public void createOrUpdateProductAttribute(int productId, String attributeName, String value) {

        List<AttributeValue> avs = productQuery.findProductAttributesByProductAndAttributeName(productId, attributeName);

        // -------------------------------------------------------------------
        // Attribute not found
        // -------------------------------------------------------------------
        if(avs.isEmpty()) {
            this.createProductAttribute(productId, attributeName, value);
            return;
        }

        // -------------------------------------------------------------------
        // Attribute found, so update it.
        // -------------------------------------------------------------------
        for(AttributeValue av : avs) {
            av.setValue(value);
            productUpdate.updateProductAttribute(av);
        }
    }

    /**
     * Unit counterpart of createProductAttribute: objectId holds a unit id here, and the insert
     * goes through createUnitAttribute.
     */
    public int createUnitAttribute(int unitId, String attributeName, String value) {
        AttributeValue av = new AttributeValue();
        av.setObjectId(unitId);
        av.setActive(true);
        av.setAttribute(productQuery.findAttributeByName(attributeName));
        av.setValue(value);

        return productUpdate.createUnitAttribute(av);
    }

    /**
     * Same upsert rule as createOrUpdateProductAttribute, applied to a unit's values.
     */
    public void createOrUpdateUnitAttribute(int unitId, String attributeName, String value) {

        List<AttributeValue> avs = productQuery.findUnitAttributesByUnitAndAttributeName(unitId, attributeName);

        if(avs.isEmpty()) {
            this.createUnitAttribute(unitId, attributeName, value);
            return;
        }

        for(AttributeValue av : avs) {
            av.setValue(value);
            productUpdate.updateUnitAttribute(av);
        }
    }

    /**
     * Reservable-only batch: each unit's reservable count gets its diff, and purchasable and
     * in-stock are untouched. A result below zero throws OutOfInventoryException naming RESERVABLE
     * and the unit.
     */
    public void updateReservableInventories(InventoryUpdates updates) throws OutOfInventoryException {
        updates.sort();
        List<Inventory> inventories = productUpdate.findInventoriesByUnitForUpdate(updates.unitIds());

        for(InventoryDiff u : updates.getUpdates()) {
            int unitId = u.getUnitId();    // will throw null ptr ex if unitId doesn't exist

            Inventory inventory = null;
            for(Inventory inv : inventories)
                if(inv.getUnitId() == unitId) {
                    inventory = inv;
                    break;
                }

            int reservable = inventory.getReservable() + u.getDiff();
            if(reservable < 0)
                throw new OutOfInventoryException(InventoryType.RESERVABLE, unitId);

            inventory.setReservable(reservable);
            productUpdate.updateInventory(inventory);
        }
    }

    /**
     * Purchasable-only batch overload; it uses the same sort, fetch and per-unit write order as
     * updateReservableInventories.
     */
    public void updatePurchasableInventories(InventoryUpdates updates) throws OutOfInventoryException {
        updates.sort();
        List<Inventory> inventories = productUpdate.findInventoriesByUnitForUpdate(updates.unitIds());

        for(InventoryDiff u : updates.getUpdates()) {
            int unitId = u.getUnitId();

            Inventory inventory = null;
            for(Inventory inv : inventories)
                if(inv.getUnitId() == unitId) {
                    inventory = inv;
                    break;
                }

            // Example: purchasable 2 with diff +3 becomes 5; with diff -3 it would be -1, and the
            // call throws before this unit is written.
            int purchasable = inventory.getPurchasable() + u.getDiff();
            if(purchasable < 0)
                throw new OutOfInventoryException(InventoryType.PURCHASABLE, unitId);

            inventory.setPurchasable(purchasable);
            productUpdate.updateInventory(inventory);
        }
    }

    /**
     * In-stock batch overload; only the in-stock count of each unit changes.
     */
    public void updateInStockInventories(InventoryUpdates updates) throws OutOfInventoryException {
        updates.sort();
        List<Inventory> inventories = productUpdate.findInventoriesByUnitForUpdate(updates.unitIds());

        for(InventoryDiff u : updates.getUpdates()) {
            int unitId = u.getUnitId();

            Inventory inventory = null;
            for(Inventory inv : inventories)
                if(inv.getUnitId() == unitId) {
                    inventory = inv;
                    break;
                }

            int inStock = inventory.getInStock() + u.getDiff();
            if(inStock < 0)
                throw new OutOfInventoryException(InventoryType.IN_STOCK, unitId);

            inventory.setInStock(inStock);
            productUpdate.updateInventory(inventory);
        }
    }
}
