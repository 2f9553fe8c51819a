package com.pj.model;

import com.pj.bean.Attribute;
import com.pj.bean.AttributeType;
import com.pj.bean.AttributeValue;
import com.pj.bean.CartTimeout;
import com.pj.bean.Inventory;
import com.pj.bean.InventoryUpdate;
import com.pj.bean.Product;
import com.pj.bean.ProductCategory;
import com.pj.bean.ProductImage;
import com.pj.bean.ProductRestriction;
import com.pj.bean.Revision;
import com.pj.bean.Size;
import com.pj.bean.Unit;
import com.rcc.model.BeanQuery;

import java.util.List;

/**
 * Product query model object, used to find objects from the database.
 */
public interface ProductQuery
    extends BeanQuery<Product> {
        
    /**
     * Look up a product by id.
     * @param productId Product id.
     * @return Product, or `null` if it was not found.
     */
    public Product findProductById (
            int productId);
    
    /**
     * Look up a product by sku.
     * @param sku Product SKU.
     * @return Product, or `null` if it was not found.
     */
    public Product findProductBySku (
            String sku);
            
    /**
     * Determine whether a product exists with a given SKU.
     * @param sku Product SKU.
     * @return True if a product exists, false otherwise.
     */
    public boolean doesProductExist (
            String sku);
            
    /**
     * Find a product by unit ID.
     * @param unitId Unit ID.
     * @return Product.
     */
    public Product findProductByUnit (
            int unitId);
            
    /**
     * Find all products.  
     * @return Products.
     */
    public List<Product> findAllProducts ();
    
    /**
     * Find a range of products.  Can be used to find all products (using an
     * offset of 0 and a limit of -1).
     * @param offset Starting offset.
     * @param limit Product limit.
     * @return Products.
     */
    public List<Product> findAllProducts (
            int offset,
            int limit);
    
    /**
     * Find a range of active products.  Can be used to find all products (using 
     * an offset of 0 and a limit of -1).
     * @param offset Starting offset.
     * @param limit Product limit.
     * @return Products.
     */
    public List<Product> findAllActiveProducts (
            int offset,
            int limit);
            
    /**
     * Get a count of all products.
     * @return Product count.
     */
    public int findProductCount ();
        
    /**
     * Get a count of all active products.
     * @return Product count.
     */
    public int findActiveProductCount ();
        
    /**
     * Look up a range of products by category.
     * @param categoryId Category id.
     * @param offset Start offset.
     * @param limit Product limit.
     * @return Products.
     */
    public List<Product> findProductsByCategory (
            int categoryId, 
            int offset, 
            int limit);
    
    /**
     * Look up a range of active products by category.
     * @param categoryId Category id.
     * @param offset Start offset.
     * @param limit Product limit.
     * @return Products.
     */
    public List<Product> findActiveProductsByCategory (
            int categoryId, 
            int offset, 
            int limit);
    
    /**
     * Get a count of all products for a given category.
     * @param categoryId Category id.
     * @return Product count.
     */
    public int findProductCountByCategory (
            int categoryId);
        
    /**
     * Get a count of all active products for a given category.
     * @param categoryId Category id.
     * @return Product count.
     */
    public int findActiveProductCountByCategory (
            int categoryId);
        
    /**
     * Look up a product's revisions by id.
     * @param productId Product id.
     * @return Revisions.
     */
    public List<Revision<Product>> findProductRevisionsById (
            int productId)
            throws ObjectNotFoundException;
    
    /**
     * Find all product categories.
     * @return ProductCategories.
     */
    public List<ProductCategory> findAllProductCategories ();
    
    /**
     * Find a product category by id.
     * @param productCategoryId ProductCategory id.
     * @return ProductCategory.
     */
    public ProductCategory findProductCategoryById (
            int productCategoryId);
            
    /**
     * Find a product category by name.
     * @param name ProductCategory name.
     * @return ProductCategory.
     */
    public ProductCategory findProductCategoryByName (
            String name);
    
    /**
     * Look up a size by id.
     * @param sizeId Size id.
     * @return Size.
     */
    public Size findSizeById (
            int sizeId);
        
    /**
     * Look up a size by short name.
     * @param sizeShortName Size short name.
     * @return Size.
     */
    public Size findSizeByShortName (
            String sizeShortName);
        
    /**
     * Find all product sizes.
     * @return Sizes.
     */
    public List<Size> findAllSizes ();

    /**
     * Find a unit by id.
     * @param unitId Unit id.
     * @return Unit.
     */
    public Unit findUnitById (
            int unitId);
            
    /**
     * Find a unit's inventory.
     * @param unitId Unit id.
     * @return Inventory.
     */
    public Inventory findInventoryByUnit (
            int unitId);
            
    /**
     * Find inventory for all units.
     * @return Inventory.
     */
    public List<Inventory> findAllInventory ();
            
    /**
     * Find an attribute type by id.
     * @param attributeTypeId AttributeType id.
     * @return AttributeType.
     */
    public AttributeType findAttributeTypeById (
            int attributeTypeId);
            
    /**
     * Find an attribute type by name.
     * @param name AttributeType name.
     * @return AttributeType.
     */
    public AttributeType findAttributeTypeByName (
            String name);
            
    /**
     * Find an attribute by id.
     * @param attributeId Attribute id.
     * @return Attribute.
     */
    public Attribute findAttributeById (
            int attributeId);
            
    /**
     * Find an attribute by name.
     * @param name Attribute name.
     * @return Attribute.
     */
    public Attribute findAttributeByName (
            String name);
    
    /**
     * Find a product attribute by id.
     * @param productAttributeValueId ProductAttributeValue id.
     * @return ProductAttributeValue.
     */
    public AttributeValue findProductAttributeById (
            int productAttributeValueId);
            
    /**
     * Find multiple product attributes by product and attribute name
     * @param productId Product ID.
     * @param attributeName Attribute name.
     * @return ProductAttributeValues.
     */
    public List<AttributeValue> findProductAttributesByProductAndAttributeName (
            int productId, 
            String attributeName);
    
    /**
     * Find a unit attribute by id.
     * @param unitAttributeValueId UnitAttributeValue id.
     * @return UnitAttributeValue.
     */
    public AttributeValue findUnitAttributeById (
            int unitAttributeValueId);
            
    /**
     * Find multiple unit attributes by unit and attribute name
     * @param unitId Unit ID.
     * @param attributeName Attribute name.
     * @return UnitAttributeValues.
     */
    public List<AttributeValue> findUnitAttributesByUnitAndAttributeName (
            int unitId, 
            String attributeName);
    
    /**
     * Look up a product by id.
     * @param id Product id.
     * @return Product.
     */
    public Product findById (
            int id);
    
    /**
     * Find all products.
     * @return Products.
     */
    public List<Product> findAll ();
            
    /**
     * Find a range of products.  
     * Implemented from the `BeanQuery` interface.  Can be used to find all 
     * products (using an offset of 0 and a limit of -1).
     * @param offset Starting offset.
     * @param limit Product limit.
     * @return Products.
     */
    public List<Product> findAll (
            int offset,
            int limit);
    
    /**
     * Get a count of all products.
     * Implemented from the `BeanQuery` interface.
     * @return Product count.
     */
    public int findCount ();
            
    /**
     * Get a list of product restrictions.
     * @return Product restrictions.
     */
    public List<ProductRestriction> findAllProductRestrictions ();
    
    /**
     * Get a list of restrictions for a product.
     * @param productId Product ID.
     * @return Product restrictions.
     */
    public List<ProductRestriction> findProductRestrictionsByProduct (
            int productId);
            
    /**
     * Find a product restriction by ID.
     * @param productRestrictionId Product restriction ID.
     * @return Product restriction.
     */
    public ProductRestriction findProductRestrictionById (
            int productRestrictionId);
    
    /**
     * Find a product restriction by name.
     * @param productRestrictionName Product restriction name.
     * @return Product restriction.
     */
    public ProductRestriction findProductRestrictionByName (
            String productRestrictionName);
            
    /**
     * Find inventory updates by unit.
     * @param unitId Unit id.
     * @return Inventory updates.
     */
    public List<InventoryUpdate> findInventoryUpdatesByUnit (
            int unitId);
    
    /**
     * Find a cart timeout by product.
     * @param productId Product ID.
     * @return Cart timeout.
     */
    public CartTimeout findCartTimeoutByProduct (
            int productId);
    
    /**
     * Find a cart timeout by unit.
     * @param unitId Unit ID.
     * @return Cart timeout.
     */
    public CartTimeout findCartTimeoutByUnit (
            int unitId);
            
    /**
     * Find all product images within a given range.  To find all all product 
     * images in the database, specify an offset of 0 and a limit of -1.
     * @param offset Starting offset.
     * @param limit Image limit.
     * @return Product images.
     */
    public List<ProductImage> findAllProductImages (
            int offset,
            int limit);
            
    /**
     * Get a count of all product images.
     * @return Product image count.
     */
    public int findProductImageCount ();
    
    /**
     * Find a product image by ID.
     * @param productImageId Product image ID.
     * @return Product image.
     */
    public ProductImage findProductImageById (
            int productImageId);
}
