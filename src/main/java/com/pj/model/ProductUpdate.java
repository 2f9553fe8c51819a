package com.pj.model;

import com.pj.bean.Attribute;
import com.pj.bean.AttributeValue;
import com.pj.bean.CartTimeout;
import com.pj.bean.Inventory;
import com.pj.bean.InventoryUpdate;
import com.pj.bean.Product;
import com.pj.bean.ProductCategory;
import com.pj.bean.ProductImage;
import com.pj.bean.ProductRestriction;
import com.pj.bean.Size;
import com.pj.bean.Unit;

import java.util.List;

/**
 * Interface for update operations within the Product class.  Used by the
 * `UpdateLibrary`.
 * 
 * Ensure that all operations are performed as transactions!
 */
public interface ProductUpdate {

    /**
     * Save a product's properties to the database.  To create a new product, 
     * use the `createProduct` method instead.
     * @param product Product to save.
     */
    public void updateProduct (
            Product product);
            
    /**
     * Create a product in the database.  To update an existing product, 
     * use the `updateProduct` method instead.
     * @param product Product to create.
     * @return The id of the row that was created.
     */
    public int createProduct (
            Product product);
    
    /**
     * Deletes a product and all of its units.
     */
    public void deleteProduct (
            int productId);
            
    /**
     * Create an attribute in the database.  To update an existing attribute, 
     * use the `updateAttribute` method instead.
     * @param attribute Attribute to create.
     * @return The id of the row that was created.
     */
    public int createAttribute (
            Attribute attribute);
    
    /**
     * Save an attribute's properties to the database.  To create a new attribute, 
     * use the `createAttribute` method instead.
     * @param attribute Attribute to save.
     */
    public void updateAttribute (
            Attribute attribute);
            
    /**
     * Create an product attribute.
     * @param productAttributeValue ProductAttributeValue to create.
     * @return product attribute value ID of the row that was created.
     */
    public int createProductAttribute (
            AttributeValue productAttributeValue);
            
    /**
     * Update an product attribute.  To create an product attribute, use the
     * `createProductAttribute` method instead.
     * @param productAttributeValue ProductAttributeValue to update.
     */
    public void updateProductAttribute (
            AttributeValue productAttributeValue);
            
    /**
     * Create an unit attribute.
     * @param unitAttributeValue UnitAttributeValue to create.
     * @return unit attribute value ID of the row that was created.
     */
    public int createUnitAttribute (
            AttributeValue unitAttributeValue);
            
    /**
     * Update an unit attribute.  To create an unit attribute, use the
     * `createUnitAttribute` method instead.
     * @param unitAttributeValue UnitAttributeValue to update.
     */
    public void updateUnitAttribute (
            AttributeValue unitAttributeValue);
            
    /**
     * Create a product size in the database.  To update an existing product size,
     * use the `updateSize` method instead.
     * @param size Size to create.
     * @return Size ID of the row that was created.
     */
    public int createSize (
            Size size);
    
    /**
     * Save a product size's properties to the database.  To create a new product
     * size, use the `createSize` method instead.
     * @param size Size to save.
     */
    public void updateSize (
            Size size);
                    
    /**
     * Create a product category in the database.  To update an existing product category, use the `updateProductCategory` method instead.
     * @param category ProductCategory to create.
     * @return The id of the row that was created.
     */
    public int createProductCategory (
            ProductCategory category);
    
    /**
     * Save a ProductCategory's properties to the database.  To create a 
     * new ProductCategory, use the `createProductCategory` method instead.
     * @param category ProductCategory to save.
     */
    public void updateProductCategory (
            ProductCategory category);
    
    /**
     * Update a unit in the database.  To create a new unit, use the 
     * `createUnit` method instead.
     * @param unit Unit to update.
     */
    public void updateUnit (
            Unit unit);
    
    /**
     * Create a unit in the database.
     * @param unit Unit to create.
     * @return The id of the unit that was created.
     */
    public int createUnit (
            Unit unit);
    
    /**
     * Create inventory in the database.
     * @param inventory Inventory to create.
     */
    public void createInventory (
            Inventory inventory);
    
    /**
     * Update inventory in the database.
     * @param inventory Inventory to update.
     */
    public void updateInventory (
            Inventory inventory);
    
    /**
     * Find inventory by unit, locking table rows until the update transaction
     * is closed.
     * @param unitId Unit id.
     * @return Inventory.
     */
    public Inventory findInventoryByUnitForUpdate (
            int unitId);
    
    /**
     * Find inventories by unit, locking table rows until the update transaction
     * is closed.
     * @param unitIds Unit ids.
     * @return Inventories.
     */
    public List<Inventory> findInventoriesByUnitForUpdate (
            List<Integer> unitIds);
    
    /**
     * Create a product restriction.
     * @param productRestriction ProductRestriction to create.
     * @return product restriction primary key of the created product restriction.
     */
    public int createProductRestriction (
            ProductRestriction productRestriction);
    
    /**
     * Update a product restriction.  To create a product restriction, use the
     * `createProductRestriction` method instead.
     * @param productRestriction ProductRestriction to update.
     */
    public void updateProductRestriction (
            ProductRestriction productRestriction);
    
    /**
     * Delete a product restriction.
     * @param productRestrictionId ProductRestriction ID.
     * @return Number of rows deleted.
     */
    public int deleteProductRestriction (
            int productRestrictionId);
        
    /**
     * Create a restricted product.  Like a many to many table.
     * @param productId Product ID.
     * @param productRestrictionId Product restriction ID.
     * @param parameter The restriction's parameter for this product.
     */
    public void createRestrictedProduct (
            int productId,
            int productRestrictionId,
            String parameter);
           
    /**
     * Delete a restricted product.
     * @param productId Product ID.
     * @param productRestrictionId Product restriction ID.
     */
    public int deleteRestrictedProduct (
            int productId,
            int productRestrictionId);
            
    /**
     * Create an inventory update.
     * @param inventoryUpdate InventoryUpdate to create.
     */
    public void createInventoryUpdate (
            InventoryUpdate inventoryUpdate);
            
    /**
     * Create a cart timeout.
     * @param cartTimeout CartTimeout to create.
     */
    public void createCartTimeout (
            CartTimeout cartTimeout);
            
    /**
     * Update a cart timeout.
     * @param cartTimeout CartTimeout to update.
     */
    public void updateCartTimeout (
            CartTimeout cartTimeout);
    
    /**
     * Create or update a cart timeout.
     * @param cartTimeout CartTimeout to create.
     */
    public void createOrUpdateCartTimeout (
            CartTimeout cartTimeout);
                    
    /**
     * Create a product image record.
     * @param productImage ProductImage to create.
     * @return Product image ID of the image that was created.
     */
    public int createProductImage (
            ProductImage productImage);
            
    /**
     * Update a product image record.  To create a record, use the
     * `createProductImage` method instead.
     * @param productImage ProductImage to update.
     */
    public void updateProductImage (
            ProductImage productImage);
            
    /**
     * Create a product image preset record.
     * @param productImageId ProductImage ID.
     * @param presetId Preset ID.
     * @return Product image ID of the image that was created.
     */
    public int createProductImagePreset (
            int productImageId,
            int presetId);
    
    /**
     * Delete a product image record, as well as all product image preset 
     * records associated with the product image and the product image file.
     * @param productImageId Product Image ID.
     * @return Number of product image records deleted.
     */
    public int deleteProductImage (
            int productImageId);
            
    /**
     * Delete all product image records for a product, and the product image 
     * files.
     * @param productId Product ID.
     * @return Number of product image records deleted.
     */
    public int deleteProductImagesByProduct (
            int productId);
            
    /**
     * Delete a product image preset record.
     * @param productImageId ProductImage ID.
     * @param presetId Preset ID.
     * @return Number of product image preset records deleted.
     */
    public int deleteProductImagePreset (
            int productImageId,
            int presetId);
            
    /**
     * Delete all product image preset records for a product image.
     * @param productImageId Product Image ID.
     * @return Number of product image preset records deleted.
     */
    public int deleteProductImagePresetsByProductImage (
            int productImageId);
            
    /**
     * Delete all product image preset records for a preset.
     * @param presetId Preset ID.
     * @return Number of product image preset records deleted.
     */
    public int deleteProductImagePresetsByPreset (
            int presetId);
}
