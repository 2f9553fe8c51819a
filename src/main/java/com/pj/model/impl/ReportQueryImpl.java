/*
 * Runs the report statements of the SQL map. Each finder packs its arguments into a parameter Map
 * with params and hands it to list, to count or straight to the SQL map template, under the report
 * namespace. Many finders share one statement and differ only in which keys they put in the Map,
 * such as period set to day, month or year, or a regionId or countryId filter; a key a finder
 * leaves out is simply absent from the Map. No state is kept between calls.
 */
package com.pj.model.impl;

import com.pj.bean.PurchaseOrderReceipt;
import com.pj.model.ReportQuery;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Sales, shipping and tax, order, inventory, payment and purchase order receipt reports; each row
 * is a Map keyed by the column names of the report statement.
 */
public class ReportQueryImpl extends ModelBase implements ReportQuery {

	/** The parameter Map of a statement from name, value pairs; sets become lists to iterate. */
	private static Map<String, Object> params(Object... nameValues) {
		Map<String, Object> m = new HashMap<String, Object>();
		// Reads the arguments two at a time, name then value. An odd count throws
		// ArrayIndexOutOfBoundsException, a name that is not a String throws ClassCastException,
		// and a repeated name keeps its last value.
		for (int i = 0; i < nameValues.length; i += 2) {
			Object v = nameValues[i + 1];
			// A Set is copied into an ArrayList in the set's iteration order, so a set of US and
			// CA may arrive in either order; null and any other value, Lists included, go in as
			// they are.
			m.put((String) nameValues[i], v instanceof Set ? new ArrayList<Object>((Collection<?>) v) : v);
		}
		return m;
	}

	@SuppressWarnings("unchecked")
	private List<Map> list(String id, Map<String, Object> params) {
		return getSqlMapClientTemplate().queryForList("report." + id, params);
	}

	private int count(String id, Map<String, Object> params) {
		// The statement must return an Integer; a null result throws NullPointerException when it
		// is unboxed on return.
		Integer i = (Integer) getSqlMapClientTemplate().queryForObject("report." + id, params);
		return i;
	}

	public List<Map> findSalesReportsByDate(Date startDate, Date endDate) {
		return list("findSalesReportsByDate", params("startDate", startDate, "endDate", endDate));
	}

	public List<Map> findLifetimeSalesReportByProduct(int productId) {
		return list("findLifetimeSalesReportByProduct", params("productId", productId));
	}

	public List<Map> findYearlySalesReportByProduct(int productId) {
		return list("findYearlySalesReportByProduct", params("productId", productId));
	}

	public List<Map> findMonthlySalesReportsByProductSinceDate(int productId, Date startDate) {
		return list("findMonthlySalesReportsByProductSinceDate", params("productId", productId, "startDate", startDate));
	}

	public List<Map> findSalesReportByProductSinceDate(int productId, Date startDate) {
		return list("findSalesReportByProductSinceDate", params("productId", productId, "startDate", startDate));
	}

	/**
	 * Shares report.findShippingAndTaxReports with the eleven finders below; this one passes only
	 * the date range, with no period, regionId or countryId key.
	 */
	public List<Map> findShippingAndTaxReportsByDate(Date startDate, Date endDate) {
		return list("findShippingAndTaxReports", params("startDate", startDate, "endDate", endDate));
	}

	/**
	 * Adds regionId, boxed to an Integer, to the same statement; the country variant below does
	 * the same with countryId.
	 */
	public List<Map> findShippingAndTaxReportsByDateAndRegion(Date startDate, Date endDate, int regionId) {
		return list("findShippingAndTaxReports", params("startDate", startDate, "endDate", endDate, "regionId", regionId));
	}

	public List<Map> findShippingAndTaxReportsByDateAndCountry(Date startDate, Date endDate, int countryId) {
		return list("findShippingAndTaxReports", params("startDate", startDate, "endDate", endDate, "countryId", countryId));
	}

	/**
	 * period is day here and in the next two finders, month in the three after, and year in the
	 * last three, each with the same region and country choices.
	 */
	public List<Map> findDailyShippingAndTaxReportsByDate(Date startDate, Date endDate) {
		return list("findShippingAndTaxReports", params("startDate", startDate, "endDate", endDate, "period", "day"));
	}

	public List<Map> findDailyShippingAndTaxReportsByDateAndRegion(Date startDate, Date endDate, int regionId) {
		return list("findShippingAndTaxReports",
				params("startDate", startDate, "endDate", endDate, "regionId", regionId, "period", "day"));
	}

	public List<Map> findDailyShippingAndTaxReportsByDateAndCountry(Date startDate, Date endDate, int countryId) {
		return list("findShippingAndTaxReports",
				params("startDate", startDate, "endDate", endDate, "countryId", countryId, "period", "day"));
	}

	public List<Map> findMonthlyShippingAndTaxReportsByDate(Date startDate, Date endDate) {
		return list("findShippingAndTaxReports", params("startDate", startDate, "endDate", endDate, "period", "month"));
	}

	public List<Map> findMonthlyShippingAndTaxReportsByDateAndRegion(Date startDate, Date endDate, int regionId) {
		return list("findShippingAndTaxReports",
				params("startDate", startDate, "endDate", endDate, "regionId", regionId, "period", "month"));
	}

	public List<Map> findMonthlyShippingAndTaxReportsByDateAndCountry(Date startDate, Date endDate, int countryId) {
		return list("findShippingAndTaxReports",
				params("startDate", startDate, "endDate", endDate, "countryId", countryId, "period", "month"));
	}

	/**
	 * Passes no dates at all, so the Map holds only period, plus regionId or countryId in the two
	 * finders below.
	 */
	public List<Map> findYearlyShippingAndTaxReports() {
		return list("findShippingAndTaxReports", params("period", "year"));
	}

	public List<Map> findYearlyShippingAndTaxReportsByRegion(int regionId) {
		return list("findShippingAndTaxReports", params("regionId", regionId, "period", "year"));
	}

	public List<Map> findYearlyShippingAndTaxReportsByCountry(int countryId) {
		return list("findShippingAndTaxReports", params("countryId", countryId, "period", "year"));
	}

	/**
	 * params turns each Set of names into a list; a null Set goes in as null.
	 */
	public List<Map> findProductOrderReportsByDate(Date startDate, Date endDate, Set<String> countryNames,
			Set<String> regionNames, Set<String> userAgents, Set<String> operatingSystems, Set<String> hostTypes,
			Set<String> referrers) {
		return list("findProductOrderReports", params("startDate", startDate, "endDate", endDate,
				"countryNames", countryNames, "regionNames", regionNames, "userAgents", userAgents,
				"operatingSystems", operatingSystems, "hostTypes", hostTypes, "referrers", referrers));
	}

	/**
	 * Runs the same statement as findProductOrderReportsByDate with one extra key, categoryName.
	 */
	public List<Map> findProductOrderReportsByDateAndCategory(Date startDate, Date endDate, String categoryName,
			Set<String> countryNames, Set<String> regionNames, Set<String> userAgents, Set<String> operatingSystems,
			Set<String> hostTypes, Set<String> referrers) {
		return list("findProductOrderReports", params("startDate", startDate, "endDate", endDate,
				"categoryName", categoryName, "countryNames", countryNames, "regionNames", regionNames,
				"userAgents", userAgents, "operatingSystems", operatingSystems, "hostTypes", hostTypes,
				"referrers", referrers));
	}

	public List<Map> findCategoryOrderReportsByDate(Date startDate, Date endDate, Set<String> countryNames,
			Set<String> regionNames, Set<String> userAgents, Set<String> operatingSystems, Set<String> hostTypes,
			Set<String> referrers) {
		return list("findCategoryOrderReports", params("startDate", startDate, "endDate", endDate,
				"countryNames", countryNames, "regionNames", regionNames, "userAgents", userAgents,
				"operatingSystems", operatingSystems, "hostTypes", hostTypes, "referrers", referrers));
	}

	/**
	 * minOrdersAway is boxed to an Integer under its own name.
	 */
	public List<Map> findInventoryReports(int minOrdersAway) {
		return list("findInventoryReports", params("minOrdersAway", minOrdersAway));
	}

	public List<Map> findCaptureReportsByDate(Date startDate, Date endDate) {
		return list("findCaptureReportsByDate", params("startDate", startDate, "endDate", endDate));
	}

	/**
	 * Works like findCaptureReportsByDate but adds period day, and the next finder adds month; the
	 * credit and payment finders below follow the same plain and monthly pattern.
	 */
	public List<Map> findDailyCaptureReportsByDate(Date startDate, Date endDate) {
		return list("findCaptureReportsByDate", params("startDate", startDate, "endDate", endDate, "period", "day"));
	}

	public List<Map> findMonthlyCaptureReportsByDate(Date startDate, Date endDate) {
		return list("findCaptureReportsByDate", params("startDate", startDate, "endDate", endDate, "period", "month"));
	}

	public List<Map> findCreditReportsByDate(Date startDate, Date endDate) {
		return list("findCreditReportsByDate", params("startDate", startDate, "endDate", endDate));
	}

	public List<Map> findMonthlyCreditReportsByDate(Date startDate, Date endDate) {
		return list("findCreditReportsByDate", params("startDate", startDate, "endDate", endDate, "period", "month"));
	}

	public List<Map> findPaymentReportsByDate(Date startDate, Date endDate) {
		return list("findPaymentReportsByDate", params("startDate", startDate, "endDate", endDate));
	}

	public List<Map> findMonthlyPaymentReportsByDate(Date startDate, Date endDate) {
		return list("findPaymentReportsByDate", params("startDate", startDate, "endDate", endDate, "period", "month"));
	}

	public List<Map> findOrderedUnitsByDate(Date startDate, Date endDate) {
		return list("findOrderedUnitsByDate", params("startDate", startDate, "endDate", endDate));
	}

	/**
	 * Counts through report.findOrderCountByUnit with no afterDate key; the next finder runs the
	 * same statement with afterDate added.
	 */
	public int findLifetimeOrderCountByUnit(int unitId) {
		return count("findOrderCountByUnit", params("unitId", unitId));
	}

	public int findOrderCountAfterDateByUnit(int unitId, Date afterDate) {
		return count("findOrderCountByUnit", params("unitId", unitId, "afterDate", afterDate));
	}

	@SuppressWarnings("unchecked")
	public List<PurchaseOrderReceipt> findPurchaseOrderReceiptsByDate(Date startDate, Date endDate) {
		return getSqlMapClientTemplate().queryForList("report.findPurchaseOrderReceiptsByDate",
				params("startDate", startDate, "endDate", endDate));
	}

	public List<Map> findSoundscanReport(Date startDate, Date endDate, List<String> registrationCards,
			List<Integer> registrationYears) {
		// registrationCards and registrationYears are Lists, so params passes them through as they
		// are.
		return list("findSoundscanReport", params("startDate", startDate, "endDate", endDate,
				"registrationCards", registrationCards, "registrationYears", registrationYears));
	}
}
