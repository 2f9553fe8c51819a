/*
 * Writes the storefront model. It creates, updates and deletes stores and browse categories, and
 * maintains which products belong to a category and at what display position, with each method
 * issuing one mapped statement through the inherited SQL map template. The create methods return
 * the key their insert yields, and the delete methods return the affected row count.
 */
package com.pj.model.impl;

import com.pj.bean.BrowseCategory;
import com.pj.bean.Store;
import com.pj.model.WebModelUpdate;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class WebModelUpdateImpl extends ModelBase implements WebModelUpdate {

    private static final Log log = LogFactory.getLog(WebModelUpdateImpl.class);
    
    public int createStore(Store s) {
        // The insert's return value is the key the mapped statement generates, cast to Integer.
        Integer id = (Integer) getSqlMapClientTemplate().insert("web.insertStore", s);
        return id.intValue();
    }

    public void updateStore(Store s) {
        // The third argument, 1, is the number of rows the template requires the update to affect.
        getSqlMapClientTemplate().update("web.updateStore", s, 1);
    }

    public int deleteStore(int id) {
        // Returns the number of rows the delete statement removed.
        return getSqlMapClientTemplate().delete("web.deleteStoreById", id);
    }

    public int createBrowseCategory(BrowseCategory c) {

        Integer id = (Integer) getSqlMapClientTemplate().insert("web.insertBrowseCategory",
                c);
        return id.intValue();

    }

    public void updateBrowseCategory(BrowseCategory c) {
        getSqlMapClientTemplate().update("web.updateBrowseCategory", c, 1);
    }

    public int deleteBrowseCategory(int id) {
        return getSqlMapClientTemplate().delete("web.deleteBrowseCategoryById", id);
    }

    public void updateBrowseCategoryProduct(int catId, int productId,
            int displayPosition) {
        // Parameters go in a map keyed productId, catId and displayPosition, the names the mapped
        // statement reads.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("productId", productId);
        map.put("catId", catId);
        map.put("displayPosition", displayPosition);
        getSqlMapClientTemplate().insert("web.updateBrowseCategoryProduct", map);
    }

    public void addProductToBrowseCategory(int catId, int productId,
            int displayPosition) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("productId", productId);
        map.put("catId", catId);
        map.put("displayPosition", displayPosition);
        // Builds the same parameter map as updateBrowseCategoryProduct but runs the insert
        // statement.
        getSqlMapClientTemplate().insert("web.insertBrowseCategoryProduct", map);
    }

    public int removeProductFromBrowseCategory(int catId, int productId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("productId", productId);
        map.put("catId", catId);
        // Needs both ids; the returned value is the number of rows the statement deleted.
        return getSqlMapClientTemplate().delete(
                "web.deleteBrowseCategoryProductByProduct", map);
    }

    public int removeAllProductsFromBrowseCategory(int id) {
        // Keyed on the category id alone, unlike removeProductFromBrowseCategory, which also needs
        // the product id.
        return getSqlMapClientTemplate().delete(
                "web.deleteBrowseCategoryProductsByBrowseCategory", id);
    }

}
