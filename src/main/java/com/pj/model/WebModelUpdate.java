/*
 * Writes for stores and browse categories, plus the links between categories and products, where
 * the ordering value places a product within a category; the removals and the delete return an
 * int.
 */
package com.pj.model;

import com.pj.bean.BrowseCategory;
import com.pj.bean.Store;

public interface WebModelUpdate {
	int createStore(Store store);
	void updateStore(Store store);
	int createBrowseCategory(BrowseCategory category);
	void updateBrowseCategory(BrowseCategory category);
	void addProductToBrowseCategory(int catId, int productId, int ordering);
	void updateBrowseCategoryProduct(int catId, int productId, int ordering);
	int removeProductFromBrowseCategory(int catId, int productId);
	int removeAllProductsFromBrowseCategory(int id);
	int deleteBrowseCategory(int id);
}
