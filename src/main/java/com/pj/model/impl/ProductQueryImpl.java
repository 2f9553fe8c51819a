/*
 * Reads products and related catalogue data through named mapped statements on the inherited SQL
 * map template. The data covers categories, units, sizes, inventory, attribute types and values,
 * restrictions, inventory updates, cart timeouts and images. Most statements are in the product
 * namespace; those for attribute types and attributes are in the domain namespace. Each method
 * issues one query and returns the mapped bean, list or count, and the class holds no state
 * besides its logger. Most single-row lookups turn a missing row into an unchecked
 * ObjectNotFoundException naming the key, while a few return null and leave the check to the
 * caller. The generic findById, findAll and findCount forward to the product-specific methods.
 */
package com.pj.model.impl;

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
import com.pj.model.ObjectNotFoundException;
import com.pj.model.ProductQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ProductQueryImpl extends ModelBase implements ProductQuery {
	private static final Log log = LogFactory.getLog(ProductQueryImpl.class);

	public List<Product> findAllProducts() {
		return getSqlMapClientTemplate().queryForList("product.findAllProducts");
	}

	public List<Product> findAllActiveProducts(int offset, int limit) {
		// offset is the number of rows to skip and limit the most to return. For example, offset
		// 20 and limit 10 yields the 21st to 30th active products in the statement's order.
		return getSqlMapClientTemplate().queryForList(
				"product.findAllActiveProducts", offset, limit);
	}

	public int findProductCount() {
		// Unboxing on return relies on the count statement always yielding a row; a null result
		// would throw NullPointerException. The other count methods depend on this too.
		Integer i = (Integer)getSqlMapClientTemplate().queryForObject(
				"product.findProductCount");
		return i;
	}

	public int findActiveProductCount() {
		Integer i = (Integer)getSqlMapClientTemplate().queryForObject(
				"product.findActiveProductCount");
		return i;
	}

	public List<Product> findAllProducts(int offset, int limit) {
		return getSqlMapClientTemplate().queryForList("product.findAllProducts",
				offset, limit);
	}

	/**
	 * A missing ID throws rather than returning null. findById forwards here, so it throws as
	 * well.
	 */
	public Product findProductById(int id) throws ObjectNotFoundException {
		Product product = (Product)getSqlMapClientTemplate().queryForObject(
				"product.findProductById", id);

		if (product == null) {
			throw new ObjectNotFoundException("Product ID: " + id);
		}

		return product;
	}

	public Product findProductBySku(String sku) {
		Product product = (Product)getSqlMapClientTemplate().queryForObject(
				"product.findProductBySku", sku);

		if (product == null) {
			throw new ObjectNotFoundException("Product SKU: " + sku);
		}

		return product;
	}

	/**
	 * Runs the same statement as findProductBySku but reports absence as false instead of
	 * throwing. Callers can test a SKU without catching an exception.
	 */
	public boolean doesProductExist(String sku) {
		Product product = (Product)getSqlMapClientTemplate().queryForObject(
				"product.findProductBySku", sku);
		return (product != null);
	}

	/**
	 * Finds the product that owns a unit; the exception message names the unit ID, not a product
	 * ID.
	 */
	public Product findProductByUnit(int unitId) throws ObjectNotFoundException {
		Product product = (Product)getSqlMapClientTemplate().queryForObject(
				"product.findProductByUnit", unitId);

		if (product == null) {
			throw new ObjectNotFoundException("Unit ID: " + unitId);
		}

		return product;
	}

	/**
	 * The category ID is the parameter object, and offset and limit page the result the same way
	 * as findAllActiveProducts.
	 */
	public List<Product> findProductsByCategory(int id, int offset, int limit) {
		return getSqlMapClientTemplate().queryForList(
				"product.findProductsByCategory", id, offset, limit);
	}

	public List<Product> findActiveProductsByCategory(int id, int offset, int limit) {
		return getSqlMapClientTemplate().queryForList(
				"product.findActiveProductsByCategory", id, offset, limit);
	}

	public int findProductCountByCategory(int id) {
		Integer i = (Integer)getSqlMapClientTemplate().queryForObject(
				"product.findProductCountByCategory", id);

		return i;
	}

	public int findActiveProductCountByCategory(int id) {
		Integer i = (Integer)getSqlMapClientTemplate().queryForObject(
				"product.findActiveProductCountByCategory", id);

		return i;
	}

	/**
	 * Revision numbers are assigned here, starting at 1 in the order the statement returns rows,
	 * so three rows become revisions 1, 2 and 3. Whether revision 1 is the oldest depends on the
	 * statement's ordering. An empty or null list is treated as an unknown product.
	 */
	public List<Revision<Product>> findProductRevisionsById(int id)
			throws ObjectNotFoundException {
		List<Product> products = getSqlMapClientTemplate().queryForList(
				"product.findProductRevisionsById", id);

		if ((products == null) || (products.isEmpty())) {
			throw new ObjectNotFoundException("Product ID: " + id);
		}

		// Presized to the row count, since exactly one revision is made per row.
		List<Revision<Product>> revisions = new ArrayList<Revision<Product>>(
				products.size());
		int i = 1;
		for (Product p : products) {
			revisions.add(new Revision<Product>(i++, p));
		}

		return revisions;
	}

	public List<ProductCategory> findAllProductCategories() {
		// null is passed explicitly as the parameter object.
		return getSqlMapClientTemplate().queryForList(
				"product.findAllProductCategories", null);
	}

	public ProductCategory findProductCategoryById(int id)
			throws ObjectNotFoundException {
		ProductCategory pc = (ProductCategory)getSqlMapClientTemplate()
				.queryForObject("product.findProductCategoryById", id);

		if (pc == null) {
			throw new ObjectNotFoundException("Product category ID: " + id);
		}

		return pc;
	}

	public ProductCategory findProductCategoryByName(String name)
			throws ObjectNotFoundException {
		ProductCategory pc = (ProductCategory)getSqlMapClientTemplate()
				.queryForObject("product.findProductCategoryByName", name);

		if (pc == null) {
			throw new ObjectNotFoundException("Product category name: " + name);
		}

		return pc;
	}

	public Unit findUnitById(int id) throws ObjectNotFoundException {
		Unit unit = (Unit)getSqlMapClientTemplate().queryForObject(
				"product.findUnitById", id);

		if (unit == null) {
			throw new ObjectNotFoundException("Unit ID: " + id);
		}

		return unit;
	}

	/**
	 * Declares no throws clause yet throws the same exception as its neighbours, which works
	 * because ObjectNotFoundException is unchecked.
	 */
	public Size findSizeById(int id) {
		Size size = (Size)getSqlMapClientTemplate().queryForObject(
				"product.findSizeById", id);

		if (size == null) {
			throw new ObjectNotFoundException("Size ID: " + id);
		}

		return size;
	}

	public Size findSizeByShortName(String shortName)
			throws ObjectNotFoundException {
		Size size = (Size)getSqlMapClientTemplate().queryForObject(
				"product.findSizeByShortName", shortName);

		if (size == null) {
			throw new ObjectNotFoundException("Size short name: " + shortName);
		}

		return size;
	}

	public List<Size> findAllSizes() {
		return getSqlMapClientTemplate().queryForList("product.findAllSizes", null);
	}

	/**
	 * Returns null when no inventory row matches the unit, unlike the unit and product finders.
	 */
	public Inventory findInventoryByUnit(int unitId) {
		return (Inventory)getSqlMapClientTemplate().queryForObject(
				"product.findInventoryByUnit", unitId);
	}

	public List<Inventory> findAllInventory() {
		return getSqlMapClientTemplate().queryForList("product.findAllInventory",
				null);
	}

	/**
	 * Attribute types and attributes come from the domain namespace, not product. Each of these
	 * four throws on a missing key.
	 */
	public AttributeType findAttributeTypeById(int id) {
		AttributeType type = (AttributeType)getSqlMapClientTemplate()
				.queryForObject("domain.findAttributeTypeById", id);

		if (type == null) {
			throw new ObjectNotFoundException("Attribute type ID: " + id);
		}

		return type;
	}

	public AttributeType findAttributeTypeByName(String name) {
		AttributeType type = (AttributeType)getSqlMapClientTemplate()
				.queryForObject("domain.findAttributeTypeByName", name);

		if (type == null) {
			throw new ObjectNotFoundException("Attribute type name: " + name);
		}

		return type;
	}

	public Attribute findAttributeById(int id) {
		Attribute attribute = (Attribute)getSqlMapClientTemplate()
				.queryForObject("domain.findAttributeById", id);

		if (attribute == null) {
			throw new ObjectNotFoundException("Attribute ID: " + id);
		}

		return attribute;
	}

	public Attribute findAttributeByName(String name) {
		Attribute attribute = (Attribute)getSqlMapClientTemplate()
				.queryForObject("domain.findAttributeByName", name);

		if (attribute == null) {
			throw new ObjectNotFoundException("Attribute name: " + name);
		}

		return attribute;
	}

	/**
	 * Returns null for an unknown ID instead of throwing.
	 */
	public AttributeValue findProductAttributeById(int id) {
		return (AttributeValue)getSqlMapClientTemplate().queryForObject(
				"product.findProductAttributeById", id);
	}

	public List<AttributeValue> findProductAttributesByProductAndAttributeName(
			int productId, String attributeName) {
		// Product ID and attribute name go in one map because the statement takes a single
		// parameter object. The result may hold several values for the name, or be empty.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("productId", productId);
		map.put("attributeName", attributeName);

		return getSqlMapClientTemplate().queryForList(
				"product.findProductAttributesByProductAndAttributeName", map);
	}

	public AttributeValue findUnitAttributeById(int id) {
		return (AttributeValue)getSqlMapClientTemplate().queryForObject(
				"product.findUnitAttributeById", id);
	}

	public List<AttributeValue> findUnitAttributesByUnitAndAttributeName(
			int unitId, String attributeName) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("unitId", unitId);
		map.put("attributeName", attributeName);

		return getSqlMapClientTemplate().queryForList(
				"product.findUnitAttributesByUnitAndAttributeName", map);
	}

	/**
	 * These four let the product finder serve generic lookups, and each simply forwards. So
	 * findById throws ObjectNotFoundException, and findCount uses findProductCount rather than the
	 * active-only count.
	 */
	public Product findById(int id) {
		return findProductById(id);
	}

	public List<Product> findAll() {
		return findAllProducts();
	}

	public List<Product> findAll(int offset, int limit) {
		return findAllProducts(offset, limit);
	}

	public int findCount() {
		return findProductCount();
	}

	public List<ProductRestriction> findAllProductRestrictions() {
		return getSqlMapClientTemplate().queryForList(
				"product.findAllProductRestrictions");
	}

	public List<ProductRestriction> findProductRestrictionsByProduct(int id) {
		return getSqlMapClientTemplate().queryForList(
				"product.findProductRestrictionsByProduct", id);
	}

	public ProductRestriction findProductRestrictionById(int id) {
		ProductRestriction pr = (ProductRestriction)getSqlMapClientTemplate()
				.queryForObject("product.findProductRestrictionById", id);

		if (pr == null) {
			throw new ObjectNotFoundException("Product restriction ID: " + id);
		}

		return pr;
	}

	/**
	 * Unlike findProductRestrictionById, this returns null when no restriction has the name.
	 */
	public ProductRestriction findProductRestrictionByName(String name) {
		return (ProductRestriction)getSqlMapClientTemplate().queryForObject(
				"product.findProductRestrictionByName", name);
	}

	public List<InventoryUpdate> findInventoryUpdatesByUnit(int id) {
		return getSqlMapClientTemplate().queryForList(
				"product.findInventoryUpdatesByUnit", id);
	}

	/**
	 * Both cart-timeout lookups return null when the statement finds no row for the product or
	 * unit.
	 */
	public CartTimeout findCartTimeoutByProduct(int id) {
		return (CartTimeout)getSqlMapClientTemplate().queryForObject(
				"product.findCartTimeoutByProduct", id);
	}

	public CartTimeout findCartTimeoutByUnit(int id) {
		return (CartTimeout)getSqlMapClientTemplate().queryForObject(
				"product.findCartTimeoutByUnit", id);
	}

	/**
	 * Pages images the same way as the product lists; findProductImageCount gives the total needed
	 * to work out the number of pages.
	 */
	public List<ProductImage> findAllProductImages(int offset, int limit) {
		return getSqlMapClientTemplate().queryForList(
				"product.findAllProductImages", offset, limit);
	}

	public int findProductImageCount() {
		Integer i = (Integer)getSqlMapClientTemplate().queryForObject(
				"product.findProductImageCount");
		return i;
	}

	/**
	 * Returns null for an unknown ID.
	 */
	public ProductImage findProductImageById(int id) {
		return (ProductImage)getSqlMapClientTemplate().queryForObject(
				"product.findProductImageById", id);
	}
}
