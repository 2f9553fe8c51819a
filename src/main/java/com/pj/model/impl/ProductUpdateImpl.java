/*
 * Writes product catalog data through named iBATIS statements run on the SqlMapClientTemplate
 * inherited from ModelBase. The data covers products, units, attributes, inventory, categories,
 * sizes, restrictions, cart timeouts and images with their preset links. Each method makes one
 * statement call and keeps no state, so transactions and the order of calls are up to the caller.
 * Create methods hand back the key their insert statement yields, most updates pass 1 as the
 * required row count, and deletes return the number of rows removed. Two inventory finders read by
 * unit id, one for a single unit and one for a list of units.
 */
package com.pj.model.impl;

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
import com.pj.model.ProductUpdate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ProductUpdateImpl extends ModelBase implements ProductUpdate {

   private static final Log log = LogFactory.getLog(ProductUpdateImpl.class);
   
   @Override
   public void updateProduct(final Product product) {
      // The third argument makes the template check the row count. If the statement changes any
      // number of rows other than one, Spring throws
      // JdbcUpdateAffectedIncorrectNumberOfRowsException, so a product id that matches nothing
      // fails instead of passing quietly.
      this.getSqlMapClientTemplate().update("product.updateProduct", product, 1);
   }

   @Override
   public int createProduct(final Product product) {
      
      // insert returns the key the mapped statement produces, and it is cast to Integer and
      // unboxed on return. If the statement yields no key, the method throws NullPointerException
      // instead of returning 0. The same holds for every create method here that returns an int.
      final Integer id = (Integer)
         this.getSqlMapClientTemplate().insert("product.insertProduct", product);

      return id;
   }

   
   @Override
   public void deleteProduct(final int id) {

      if (log.isDebugEnabled()) log.debug("Deleting product: " + id);
      
      // This is a delete call with no required row count, and the count it returns is dropped, so
      // deleting an unknown id is not reported.
      this.getSqlMapClientTemplate().delete("product.logicalDeleteProduct", Integer.valueOf(id));
   }

   
   @Override
   public int createAttribute(final Attribute attribute) {
      
      // This insert runs in the domain namespace, while the other statements in this class use
      // product.
      final Integer id = (Integer)
         this.getSqlMapClientTemplate().insert("domain.insertAttribute", attribute);
      
      return id;
   }

   @Override
   public void updateAttribute(final Attribute attribute) {
      this.getSqlMapClientTemplate().update("domain.updateAttribute", attribute, 1);
   }

   /**
    * Product and unit attribute values share the AttributeValue bean but go through separate
    * insert and update statements, so the caller chooses the owner by picking the product or unit
    * variant.
    */
   @Override
   public int createProductAttribute(final AttributeValue attributeValue) {

      final Integer id = (Integer)
         this.getSqlMapClientTemplate().insert("product.insertProductAttribute", attributeValue);

      return id;
   }


   @Override
   public void updateProductAttribute(final AttributeValue attributeValue) {

      this.getSqlMapClientTemplate().update("product.updateProductAttribute", attributeValue, 1);
   }


   @Override
   public int createUnitAttribute(final AttributeValue attributeValue) {

      final Integer id = (Integer)
         this.getSqlMapClientTemplate().insert("product.insertUnitAttribute", attributeValue);

      return id;
   }

   @Override
   public void updateUnitAttribute(final AttributeValue attributeValue) {

      this.getSqlMapClientTemplate().update("product.updateUnitAttribute", attributeValue, 1);
   }

   
   @Override
   public void updateUnit(final Unit unit) {
      
      // The id is concatenated into the message only when debug is enabled, so the normal path
      // builds no string.
      if (log.isDebugEnabled()) log.debug("Updating unit: " + unit.getId());
      
      this.getSqlMapClientTemplate().update("product.updateUnit", unit, 1);
   }

   
   @Override
   public int createUnit(final Unit unit) {

      if (log.isDebugEnabled()) log.debug("Creating unit");
      
      final Integer id = (Integer)
         this.getSqlMapClientTemplate().insert("product.insertUnit", unit);
      
      return id;      
   }


   @Override
   public void createInventory(final Inventory inventory) {
      
      // The value insert returns is dropped here, so callers get no key back for an inventory row.
      this.getSqlMapClientTemplate().insert("product.insertInventory", inventory);
   }


   @Override
   public void updateInventory(final Inventory inventory) {
      
      this.getSqlMapClientTemplate().update("product.updateInventory", inventory, 1);
   }


   @Override
   public Inventory findInventoryByUnitForUpdate(final int unitId) {
      // queryForObject gives null when no row matches, and that null is returned as is rather than
      // raised as ObjectNotFoundException. iBATIS throws if more than one row matches.
      return (Inventory) this.getSqlMapClientTemplate().queryForObject("product.findInventoryByUnitForUpdate", Integer.valueOf(unitId));
   }


   /**
    * Returns a new empty list for an empty input and otherwise the list from queryForList. A null
    * list throws NullPointerException at isEmpty.
    */
   @SuppressWarnings("unchecked")
   @Override
   public List<Inventory> findInventoriesByUnitForUpdate(final List<Integer> unitIds) {
      
      // do nothing if list is empty
      if (unitIds.isEmpty()) return new ArrayList<Inventory>();
      
      // The ids go in under the key unitIds, the name the mapped statement reads. The empty-list
      // return above means the statement never receives an empty list.
      final Map<String,Object> params = new HashMap<String,Object>();
      params.put("unitIds", unitIds);
      
      return (List<Inventory>) this.getSqlMapClientTemplate().queryForList("product.findInventoriesByUnitForUpdate", params);
   }


   @Override
   public int createProductCategory(final ProductCategory productCategory) {
      
      final Integer id = (Integer) this.getSqlMapClientTemplate().insert("product.insertProductCategory", productCategory);

      return id;
   }


   @Override
   public void updateProductCategory(ProductCategory productCategory) {

      this.getSqlMapClientTemplate().update("product.updateProductCategory", productCategory, 1);
   }


   @Override
   public int createSize(Size size) {

      final Integer id = (Integer) this.getSqlMapClientTemplate().insert("product.insertSize", size);

      return id;
   }


   @Override
   public void updateSize(Size size) {

      this.getSqlMapClientTemplate().update("product.updateSize", size, 1);
   }
   
   
   @Override
   public int createProductRestriction(final ProductRestriction productRestriction) {
      
      final Integer id = (Integer) this.getSqlMapClientTemplate().insert("product.insertProductRestriction", productRestriction);
      
      return id;
   }


   @Override
   public void updateProductRestriction(final ProductRestriction productRestriction) {
      
      // No required row count is passed, so an update that touches no rows does not fail.
      // updateProductCategory and updateSize do fail in that case.
      this.getSqlMapClientTemplate().update("product.updateProductRestriction", productRestriction);
   }


   @Override
   public int deleteProductRestriction(final int id) {
      
      // Returns the number of rows removed, 0 when no restriction has that id.
      return this.getSqlMapClientTemplate().delete("product.deleteProductRestriction", Integer.valueOf(id));
   }


   @Override
   public void createRestrictedProduct(final int productId, final int productRestrictionId, final String parameter) {
      
      // The values travel in a map under the keys productId, productRestrictionId and parameter,
      // the names the mapped statement binds. The ints are boxed because the map holds objects,
      // and a null parameter is stored as null.
      final Map<String,Object> map = new HashMap<String,Object>();
      map.put("productId", Integer.valueOf(productId));
      map.put("productRestrictionId", Integer.valueOf(productRestrictionId));
      map.put("parameter", parameter);
      
      this.getSqlMapClientTemplate().insert("product.insertRestrictedProduct", map);
   }


   @Override
   public int deleteRestrictedProduct(final int productId, final int productRestrictionId) {

      // The two ids together pick the link row. The result is the count removed, 0 when the
      // product had no link to that restriction.
      final Map<String,Object> map = new HashMap<String,Object>();
      map.put("productId", Integer.valueOf(productId));
      map.put("productRestrictionId", Integer.valueOf(productRestrictionId));
      
      return this.getSqlMapClientTemplate().delete("product.deleteRestrictedProduct", map);
   }


   @Override
   public void createInventoryUpdate(final InventoryUpdate inventoryUpdate) {
      
      this.getSqlMapClientTemplate().insert("product.insertInventoryUpdate", inventoryUpdate);
   }


   @Override
   public void createCartTimeout(final CartTimeout cartTimeout) {
      
      this.getSqlMapClientTemplate().insert("product.insertCartTimeout", cartTimeout);
   }

   @Override
   public void updateCartTimeout(final CartTimeout cartTimeout) {
      
      this.getSqlMapClientTemplate().insert("product.updateCartTimeout", cartTimeout);
   }

   @Override
   public void createOrUpdateCartTimeout(final CartTimeout cartTimeout)
   {
      // One replace statement covers both cases, so callers need not check whether a timeout row
      // already exists.
      this.getSqlMapClientTemplate().insert("product.replaceCartTimeout", cartTimeout);
   }
   
   @Override
   public int createProductImage(ProductImage image) {
      final Integer id = (Integer)
         this.getSqlMapClientTemplate().insert("product.insertProductImage", image);
      
      return id;
   }

   @Override
   public void updateProductImage(ProductImage image) {
      this.getSqlMapClientTemplate().update("product.updateProductImage", image, 1);
   }

   @Override
   public int createProductImagePreset(int productImageId, int imagePresetId) {
      // Links one image to one preset under the same two keys that deleteProductImagePreset uses.
      // It returns the key the insert yields for the link row.
      final Map<String,Object> map = new HashMap<String,Object>();
      map.put("productImageId", Integer.valueOf(productImageId));
      map.put("imagePresetId", Integer.valueOf(imagePresetId));
      
      Integer id = (Integer) this.getSqlMapClientTemplate().insert(
         "product.insertProductImagePreset", map
      );
      
      return id;
   }

   @Override
   public int deleteProductImage(int id) {
      return this.getSqlMapClientTemplate().delete("product.deleteProductImageById", Integer.valueOf(id));
   }

   /**
    * The id here is a product id, not an image id. The method returns how many image rows were
    * removed.
    */
   @Override
   public int deleteProductImagesByProduct(int id) {
      return this.getSqlMapClientTemplate().delete("product.deleteProductImageByProductId", Integer.valueOf(id));
   }

   /**
    * The id is a product image id. All preset links of that one image are removed and their count
    * returned.
    */
   @Override
   public int deleteProductImagePresetsByProductImage(int id) {
      return this.getSqlMapClientTemplate().delete("product.deleteProductImagePresetsByProductImage", Integer.valueOf(id));
   }

   @Override
   public int deleteProductImagePreset(int productImageId, int imagePresetId) {
      // Removes the single link between one image and one preset. The result is 0 when the two
      // were not linked.
      final Map<String,Object> m = new HashMap<String,Object>();
      m.put("productImageId", Integer.valueOf(productImageId));
      m.put("imagePresetId", Integer.valueOf(imagePresetId));
      
      return this.getSqlMapClientTemplate().delete("product.deleteProductImagePreset", m);
   }

   @Override
   public int deleteProductImagePresetsByPreset(int id) {
      // The id is an image preset id, so this removes that preset's link from every image that has
      // it.
      return this.getSqlMapClientTemplate().delete("product.deleteProductImagePresetsByPreset", Integer.valueOf(id));
   }
}
