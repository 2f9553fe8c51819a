/*
 * Builds the web browse-category tree with each category's products, and deletes or repositions
 * categories and their product links. Reads go through the query model and writes through the
 * update model, both injected by setter before use.
 */
package com.pj.service.impl;

import com.pj.bean.BrowseCategory;
import com.pj.bean.Product;
import com.pj.bean.WebBrowseCategory;
import com.pj.model.WebModelQuery;
import com.pj.model.WebModelUpdate;
import com.pj.service.WebService;

import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class WebServiceImpl implements WebService {

	private static final Log log = LogFactory.getLog(WebServiceImpl.class);

	private WebModelQuery webModelQuery;
	private WebModelUpdate webModelUpdate;

	public void setWebModelQuery(WebModelQuery webModelQuery) {
		this.webModelQuery = webModelQuery;
	}

	public void setWebModelUpdate(WebModelUpdate webModelUpdate) {
		this.webModelUpdate = webModelUpdate;
	}

	@Override
	public List<WebBrowseCategory> getBrowseHierarchy() {

		List<WebBrowseCategory> rootBrowseCats = webModelQuery.findRootBrowseCategories();
		// Each root is filled in place, so the returned list is the same one the query gave, now
		// carrying products and children.
		for (WebBrowseCategory browseCat : rootBrowseCats){
			populateBrowseCategory(browseCat);
		}
		return rootBrowseCats;
	}
	
	/**
	 * Recursive: each category costs one product query and one child query, so a tree of 10
	 * categories makes 20 queries.
	 */
	private void populateBrowseCategory(WebBrowseCategory browseCat){
		List<Product> products = webModelQuery.findProductsByBrowseCategory(browseCat.getId());
		browseCat.setProducts(products);
		
		List<WebBrowseCategory> childBrowseCats = webModelQuery.findChildBrowseCategoriesByParent(browseCat.getId());
		// A null child list leaves children unset, while an empty list sets an empty one.
		if (childBrowseCats != null){
			for (WebBrowseCategory childBC : childBrowseCats){
				populateBrowseCategory(childBC);
			}
			browseCat.setChildren(childBrowseCats);
		}
		
	}

	@Override
	public int deleteBrowseCategory(int id) {
		// The category's product links are removed first, so none remain for a deleted category.
		webModelUpdate.removeAllProductsFromBrowseCategory(id);		
		return webModelUpdate.deleteBrowseCategory(id);
	}

	@Override
	public void updateBrowseCategoryPosition(int id, int position) {
		BrowseCategory bc = webModelQuery.findBrowseCategoryById(id);
		bc.setDisplayPosition(position);		
		webModelUpdate.updateBrowseCategory(bc);
	}

	@Override
	public void updateBrowseCategoryProductPosition(int id, int position) {
		// The link is looked up by its own id to get the category and product ids that the update
		// is keyed by.
		Map<String, Integer> bcp = webModelQuery.findBrowseCategoryProductById(id);
		webModelUpdate.updateBrowseCategoryProduct(bcp.get("catId"), bcp.get("productId"), position);
	}
	

}
