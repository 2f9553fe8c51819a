package com.pj.service;

import com.pj.bean.CurrencyAmount;
import com.pj.bean.SalesReport;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * findMonthToDateSalesReportByProduct returns raw Maps with no declared keys, so callers depend on
 * whatever keys the implementation puts in each row.
 */
public interface ReportService {

	/**
	 * @return The month to date sales report
	 */
	List<Map> findMonthToDateSalesReportByProduct(int productId);

	/**
	 * @return The cost of the unit during the date range
	 */
	CurrencyAmount findCostByUnitAndDate(int unitId, Date startDate, Date endDate);

	/**
	 * @return Product sales report lifetime
	 */
	SalesReport findLifetimeSalesReportByProduct(int productId);

	/**
	 * @return Cost of goods in Inventory
	 */
	CurrencyAmount findCostOfGoodsInInventory(int unitId);

}
