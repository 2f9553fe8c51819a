/*
 * Declares storefront reads: the browse-category tree (roots first, then children by parent id),
 * the products in a category in several sort orders with offset/limit paging and a matching count,
 * and credit card types. It also covers top sellers wrapped in Count, with an optional date
 * window, and stores found by id, by numeric country id or by country code.
 */
package com.pj.model;

import com.pj.bean.BrowseCategory;
import com.pj.bean.Count;
import com.pj.bean.CreditCardType;
import com.pj.bean.Product;
import com.pj.bean.Store;
import com.pj.bean.WebBrowseCategory;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface WebModelQuery {
	List<WebBrowseCategory> findRootBrowseCategories();
	List<WebBrowseCategory> findChildBrowseCategoriesByParent(int parentId);
	List<Product> findProductsByBrowseCategory(int id);
	/**
	 * The category (catId) and product (productId) of a category product.
	 */
	Map<String, Integer> findBrowseCategoryProductById(int id);
	List<Product> findWebSellableProductsByBrowseCategory(int id);
	/**
	 * The ordered variants page with offset and limit, and
	 * findWebSellableProductCountByBrowseCategory gives the total needed to size those pages.
	 */
	List<Product> findWebSellableProductsByBrowseCategoryOrderByCreationDate(int id, int offset, int limit);
	List<Product> findWebSellableProductsByBrowseCategoryOrderByName(int id, int offset, int limit);
	List<Product> findWebSellableProductsByBrowseCategoryOrderByTopSeller(int id, int offset, int limit);
	List<Product> findWebSellableProductsByBrowseCategory(int id, int offset, int limit);
	int findWebSellableProductCountByBrowseCategory(int id);
	List<CreditCardType> findAllCreditCardTypes();
	CreditCardType findCreditCardTypeById(int id) throws ObjectNotFoundException;
	List<Count<Product>> findTopSellingProducts(int amount);
	/**
	 * Same ranking as the one-argument overload, limited to the window between since and until.
	 */
	List<Count<Product>> findTopSellingProducts(int amount, Date since, Date until);
	Store findStoreById(int id);
	Store findStoreByCountry(int countryId);
	Store findStoreByCountry(String countryCode);
	List<Store> findAllStores();
	BrowseCategory findBrowseCategoryById(int id);
	List<BrowseCategory> findBrowseCategoriesByStore(int id);
	List<BrowseCategory> findRootBrowseCategoriesByStore(int id);
}
