package com.pj.service;

import com.pj.bean.Inventory;
import com.pj.bean.InventoryException;
import com.pj.bean.InventoryUpdates;
import com.pj.bean.OutOfInventoryException;
import com.pj.bean.Product;
import com.pj.model.ObjectNotFoundException;
import com.pj.model.ProductQuery;
import com.pj.model.ProductUpdate;

/**
 * This service does non workflow-related work for products.
 */
public interface ProductService {
	/**
	 * @return a product query
	 */
	ProductQuery getProductQuery();
	/**
	 * @return a product update
	 */
	ProductUpdate getProductUpdate();

	/**
	 * Finds a product by a unit id
	 * @param unitId id of the unit whose product we're looking for
	 * @return product the unit belongs to
	 */
	Product findProductByUnit(int unitId);

	/**
	 * Finds a product by id
	 * @param productId id of the product to find
	 * @return product the product
	 */
	Product findProductById(int productId, boolean inventory, boolean restriction) throws ObjectNotFoundException;

	/**
	 * Finds a product by sku
	 * @param sku sku of the product to find
	 * @return product the product
	 */
	Product findProductBySku(String sku, boolean inventory, boolean restriction);

	/**
	 * Creates a product
	 * @param product the product to create
	 * @param notify Specifies whether to notify. If notify is not specified, no
	 * notification events will be sent out
	 * @return new product id
	 */
	int createProductAndUnits(Product product, boolean notify);

	/**
	 * Updates the product
	 * @param product the product to update
	 * @param notify Specifies whether to notify. If notify is not specified, no
	 * notification events will be sent out
	 */
	void updateProductAndUnits(Product product, boolean notify);

	/**
	 * Deletes the product
	 * @param productId id of the product to delete
	 * @param notify Specifies whether to notify. If notify is not specified, no
	 * notification events will be sent out
	 */
	void deleteProduct(int productId, boolean notify);

	/**
	 * Undeletes the product
	 * @param productId id of the product to undelete
	 * @param notify Specifies whether to notify. If notify is not specified, no
	 * notification events will be sent out
	 */
	void undeleteProduct(int productId, boolean notify);

	/**
	 * Deletes the unit
	 * @param unitId id of the unit to delete
	 * @param notify Specifies whether to notify. If notify is not specified, no
	 * notification events will be sent out
	 */
	void deleteUnit(int unitId, boolean notify);

	/**
	 * Undeletes the unit
	 * @param unitId id of the unit to undelete
	 * @param notify Specifies whether to notify. If notify is not specified, no
	 * notification events will be sent out
	 */
	void undeleteUnit(int unitId, boolean notify);

	/**
	 * Updates the inventory for a product unit
	 * @param inventoryUpdates the inventory updates to apply to the units
	 * @throws InventoryException
	 */
	void updateInventories(InventoryUpdates inventoryUpdates) throws InventoryException;

	/**
	 * Updates the inventory for a product unit
	 * @param unitId id of the unit to update the inventory for
	 * @param change quantity to change the inventory by
	 * @param reservedChange quantity to move into reserved
	 * @throws InventoryException
	 */
	void updateInventory(int unitId, int change, int reservedChange) throws InventoryException;

	/**
	 * Updates the reservable inventory for a product unit
	 * @param unitId id of the unit to update the inventory for
	 * @param quantity quantity to change the inventory by (can be negative to reduce inventory)
	 * @throws OutOfInventoryException if reducing inventory would make it negative
	 */
	void updateReservableInventory(int unitId, int quantity) throws OutOfInventoryException;

	/**
	 * Updates the purchasable inventory for a product unit
	 * @param unitId id of the unit to update the inventory for
	 * @param quantity quantity to change the inventory by (can be negative to reduce inventory)
	 * @throws OutOfInventoryException if reducing inventory would make it negative
	 */
	void updatePurchasableInventory(int unitId, int quantity) throws OutOfInventoryException;

	/**
	 * Updates the in stock inventory for a product unit
	 * @param unitId id of the unit to update the inventory for
	 * @param quantity quantity to change the inventory by (can be negative to reduce inventory)
	 * @throws OutOfInventoryException if reducing inventory would make it negative
	 */
	void updateInStockInventory(int unitId, int quantity) throws OutOfInventoryException;

	/**
	 * Updates the reservable inventory for product units
	 * @param inventoryUpdates the inventory updates to apply to the units
	 * @throws OutOfInventoryException
	 */
	void updateReservableInventories(InventoryUpdates inventoryUpdates) throws OutOfInventoryException;
	
	/**
	 * Updates the purchasable inventory for product units
	 * @param inventoryUpdates the inventory updates to apply to the units
	 * @throws OutOfInventoryException
	 */
	void updatePurchasableInventories(InventoryUpdates inventoryUpdates) throws OutOfInventoryException;

	/**
	 * Updates the in stock inventory for products units
	 * @param inventoryUpdates the inventory updates to apply to the units
	 * @throws OutOfInventoryException
	 */
	void updateInStockInventories(InventoryUpdates inventoryUpdates) throws OutOfInventoryException;

	/**
	 * Looks up current inventory for a product unit. Because there could be
	 * any number of warehouses, this means that we'll either sum up the
	 * inventory from the different warehouses that are handling this product
	 * (to our current knowledge) or we'll have a background thread that
	 * calculates the inventory and stores it for us.
	 * @param unitId id of the unit to find the inventory for
	 * @return inventory for the unit
	 */
	Inventory findInventoryByUnit(int unitId);

	/**
	 * Updates a product restriction
	 * @param productRestriction product restriction to update
	 */
	void updateProductRestriction(com.pj.bean.ProductRestriction productRestriction);

	/**
	 * Deletes a restricted product (no-op if it doesn't exist)
	 * @param productId id of the product to delete the restriction for
	 * @param restrictionId id of the restriction to delete
	 * @param notify Specifies whether to notify. If notify is not specified, no
	 * notification events will be sent out
	 */
	void deleteRestrictedProduct(int productId, int restrictionId, boolean notify);
	
	/**
	 * Creates an attribute for an product
	 * 
	 * @param productId
	 *            id of the product to create the attribute for
	 * @param name
	 *            name of the attribute
	 * @param value
	 *            value of the attribute
	 * @return id of the attribute created, for validation
	 */
	int createProductAttribute(int productId, String name, String value);

    /**
     * Upserts an attribute for an product
     * 
     * @param productId
     *            id of the product to create the attribute for
     * @param name
     *            name of the attribute
     * @param value
     *            value of the attribute
     */
	void createOrUpdateProductAttribute(int productId, String name, String value);
	
	
	/**
	 * Creates an attribute for a product unit
	 * 
	 * @param unitId
	 *            id of the unit to create the attribute for
	 * @param name
	 *            name of the attribute
	 * @param value
	 *            value of the attribute
	 * @return id of the attribute created, for validation
	 */
	int createUnitAttribute(int unitId, String name, String value);

    /**
     * Upserts an attribute for a product unit
     * 
     * @param unitId
     *            id of the unit to create the attribute for
     * @param name
     *            name of the attribute
     * @param value
     *            value of the attribute
     */
	void createOrUpdateUnitAttribute(int unitId, String name, String value);
	
}
