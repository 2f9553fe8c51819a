/*
 * Read-only storefront lookups. Each method runs one named mapped statement through the SQL map
 * template inherited from ModelBase and casts the untyped result to the bean type it declares. The
 * lookups cover browse categories, the products in a category (plain, paged, or sorted by creation
 * date, name or top sales), credit card types, stores and top sellers. findCreditCardTypeById,
 * findStoreById and findBrowseCategoryById turn a missing row into ObjectNotFoundException; the
 * other single-row finders return the result as it comes back.
 */
package com.pj.model.impl;

import com.pj.bean.BrowseCategory;
import com.pj.bean.Count;
import com.pj.bean.CreditCardType;
import com.pj.bean.Product;
import com.pj.bean.Store;
import com.pj.bean.WebBrowseCategory;
import com.pj.model.ObjectNotFoundException;
import com.pj.model.WebModelQuery;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class WebModelQueryImpl extends ModelBase implements WebModelQuery {

    private static final Log log = LogFactory.getLog(WebModelQueryImpl.class);
    
    @SuppressWarnings("unchecked")
    public List<WebBrowseCategory> findRootBrowseCategories() {
        // Null is passed as the parameter because the root query takes no input, and the unchecked
        // cast depends on the statement producing WebBrowseCategory rows.
        return (List<WebBrowseCategory>) getSqlMapClientTemplate().queryForList(
                "web.findRootBrowseCategories", null);
    }
    
    @SuppressWarnings("unchecked")
    public List<WebBrowseCategory> findChildBrowseCategoriesByParent(int parentId) {
        return (List<WebBrowseCategory>) getSqlMapClientTemplate().queryForList(
                "web.findChildBrowseCategoriesByParent", parentId);
    }

    @SuppressWarnings("unchecked")
    public List<Product> findProductsByBrowseCategory(int browseCategoryId) {
        return (List<Product>) getSqlMapClientTemplate().queryForList("web.findProductsByBrowseCategory",
                browseCategoryId);
    }

    @SuppressWarnings("unchecked")
    public Map<String, Integer> findBrowseCategoryProductById(int id) {
        // Returns one row as a map from column name to integer value instead of a bean, so the
        // keys are whatever names the statement gives its columns.
        return (Map<String, Integer>) getSqlMapClientTemplate().queryForObject(
                "web.findBrowseCategoryProductById", id);
    }

    @SuppressWarnings("unchecked")
    public List<Product> findWebSellableProductsByBrowseCategory(int id) {
        return (List<Product>) getSqlMapClientTemplate().queryForList(
                "web.findWebSellableProductsByBrowseCategory", id);
    }

    @SuppressWarnings("unchecked")
    public List<Product> findWebSellableProductsByBrowseCategory(int id, int offset,
            int limit) {
        // offset and limit go to the template as rows to skip and the most rows to return, so
        // offset 20 with limit 10 yields the third page of ten.
        return (List<Product>) getSqlMapClientTemplate().queryForList(
                "web.findWebSellableProductsByBrowseCategory", id, offset, limit);
    }

    @SuppressWarnings("unchecked")
    public List<Product> findWebSellableProductsByBrowseCategoryOrderByCreationDate(
            int id, int offset, int limit) {
        // Each sort order is its own mapped statement rather than a parameter, and all of them
        // take the same paging arguments as the unsorted version.
        return (List<Product>) getSqlMapClientTemplate().queryForList(
                "web.findWebSellableProductsByBrowseCategoryOrderByCreationDate", id, offset, limit);
    }

    @SuppressWarnings("unchecked")
    public List<Product> findWebSellableProductsByBrowseCategoryOrderByName(int id,
            int offset, int limit) {
        return (List<Product>) getSqlMapClientTemplate().queryForList(
                "web.findWebSellableProductsByBrowseCategoryOrderByName", id, offset, limit);
    }

    @SuppressWarnings("unchecked")
    public List<Product> findWebSellableProductsByBrowseCategoryOrderByTopSeller(int id, int offset,
            int limit) {
        return (List<Product>) getSqlMapClientTemplate().queryForList(
                "web.findWebSellableProductsByBrowseCategoryOrderByTopSeller", id, offset,
                limit);
    }

    public int findWebSellableProductCountByBrowseCategory(int id) {
        // The single numeric result is cast to Integer and unboxed. With the paged finders a page
        // count follows from it: 45 products at limit 10 need 5 pages, at offsets 0 to 40.
        return (Integer) getSqlMapClientTemplate().queryForObject(
                "web.findWebSellableProductCountByBrowseCategory", id);
    }

    @SuppressWarnings("unchecked")
    public List<CreditCardType> findAllCreditCardTypes() {
        return (List<CreditCardType>) getSqlMapClientTemplate().queryForList(
                "web.findAllCreditCardTypes", null);
    }

    public CreditCardType findCreditCardTypeById(int id)
            throws ObjectNotFoundException {

        // A null from the template means no row matched.
        CreditCardType cct = (CreditCardType) getSqlMapClientTemplate().queryForObject(
                "web.findCreditCardTypeById", id);

        if (cct == null) {
            // The id goes into the message so the failed lookup can be identified, and callers of
            // this method never receive null.
            throw new ObjectNotFoundException("Credit card type ID: " + id);
        }

        return cct;

    }

    @SuppressWarnings("unchecked")
    public List<Count<Product>> findTopSellingProducts(int limit) {

        Calendar cal = new GregorianCalendar();
        // Integer.getInteger reads this system property and falls back to 7 when the property is
        // unset or not a valid integer.
        int days = Integer.getInteger("com.pj.model.WebModelQuery.defaultTopSellingProductsDays", 7);
        // Stepping back by Calendar.DATE carries across month and year boundaries, so with the
        // default the window starts seven days before the moment of the call.
        cal.add(Calendar.DATE, -days);

        // end is taken after cal, so the window is the configured number of days plus the few
        // instants between these two lines.
        Date end = new Date();

        return findTopSellingProducts(limit, cal.getTime(), end);

    }

    @SuppressWarnings("unchecked")
    public List<Count<Product>> findTopSellingProducts(int limit, Date startDate,
            Date endDate) {

        // The map keys limit, startDate and endDate are the names the mapped statement reads its
        // parameters by.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("limit", limit);
        map.put("startDate", startDate);
        map.put("endDate", endDate);

        return getSqlMapClientTemplate().queryForList(
                "web.findTopSellingWebSellableProductsByDate", map);

    }

    public Store findStoreById(int id) {

        // Missing rows are handled the same way as in findCreditCardTypeById.
        Store store = (Store) getSqlMapClientTemplate().queryForObject("web.findStoreById",
                id);

        if (store == null) {
            throw new ObjectNotFoundException("Store ID: " + id);
        }

        return store;

    }

    public Store findStoreByCountry(int countryId) {

        // No null check is made here, so callers must handle a country with no store.
        return (Store) getSqlMapClientTemplate().queryForObject(
                "web.findStoreByCountry", countryId);

    }

    public Store findStoreByCountry(String countryCode) {
        // Keyed by country code, this version runs a different statement from the one keyed by
        // numeric country id.
        return (Store) getSqlMapClientTemplate().queryForObject(
                "web.findStoreByCountryCode", countryCode);
    }

    @SuppressWarnings("unchecked")
    public List<Store> findAllStores() {
        // Uses the one-argument queryForList because this statement takes no parameter.
        return (List<Store>) getSqlMapClientTemplate().queryForList("web.findAllStores");
    }

    public BrowseCategory findBrowseCategoryById(int id) {

        // Missing rows throw ObjectNotFoundException, as in the other id lookups.
        BrowseCategory cat = (BrowseCategory) getSqlMapClientTemplate().queryForObject(
                "web.findBrowseCategoryById", id);

        if (cat == null) {
            throw new ObjectNotFoundException("Browse category ID: " + id);
        }

        return cat;

    }

    @SuppressWarnings("unchecked")
    public List<BrowseCategory> findBrowseCategoriesByStore(int id) {
        return (List<BrowseCategory>) getSqlMapClientTemplate().queryForList(
                "web.findBrowseCategoriesByStore", id);
    }

    @SuppressWarnings("unchecked")
    public List<BrowseCategory> findRootBrowseCategoriesByStore(int id) {
        // These store-scoped finders return BrowseCategory beans, whereas the unscoped root and
        // child finders return WebBrowseCategory.
        return (List<BrowseCategory>) getSqlMapClientTemplate().queryForList(
                "web.findRootBrowseCategoriesByStore", id);
    }

}
