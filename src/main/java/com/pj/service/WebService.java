package com.pj.service;

import com.pj.bean.WebBrowseCategory;

import java.util.List;

/**
 * This service does non workflow-related work for Web.
 *
 */
public interface WebService {

	/**
	 * Returns the hierarchy of browse categories
	 * @return the hierarchy of browse categories
	 */
	List<WebBrowseCategory> getBrowseHierarchy();

	/**
	 * Removes a category from the browse category hierarchy
	 * @param categoryId id of the category to delete
	 * @return rows affected for validation
	 */
	int deleteBrowseCategory(int categoryId);
	
	/**
	 * Update a category's position in respect to its siblings in the browse category hierarchy
	 * @param categoryId id of the category to update
	 * @param position its new position
	 */
	void updateBrowseCategoryPosition(int categoryId, int position);

	/**
	 * Update a category product's position in respect to its siblings in the browse category hierarchy
	 * @param categoryProductId id of the category product to update
	 * @param position its new position
	 */
	void updateBrowseCategoryProductPosition(int categoryProductId, int position);

}
