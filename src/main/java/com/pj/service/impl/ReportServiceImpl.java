package com.pj.service.impl;

import com.elneren.Config;
import com.pj.bean.CurrencyAmount;
import com.pj.bean.Inventory;
import com.pj.bean.Money;
import com.pj.bean.Product;
import com.pj.bean.PurchaseOrderItem;
import com.pj.bean.SalesReport;
import com.pj.bean.Unit;
import com.pj.model.ProductQuery;
import com.pj.model.PurchaseOrderQuery;
import com.pj.model.ReportQuery;
import com.pj.service.ReportService;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

/**
 * {@link ReportService} bean.
 */
public class ReportServiceImpl implements ReportService {
	private ReportQuery reportQuery;
	private ProductQuery productQuery;
	private PurchaseOrderQuery poQuery;

	public void setReportQuery(ReportQuery reportQuery) {
		this.reportQuery = reportQuery;
	}

	public void setProductQuery(ProductQuery productQuery) {
		this.productQuery = productQuery;
	}

	public void setPurchaseOrderQuery(PurchaseOrderQuery purchaseOrderQuery) {
		this.poQuery = purchaseOrderQuery;
	}

	@Override
	public List<Map> findMonthToDateSalesReportByProduct(int productId) {
		// midnight on the first day of the current month
		Calendar cal = new GregorianCalendar();
		// HOUR is the 12-hour field, so AM_PM must also be 0 for the result to be midnight rather
		// than noon.
		cal.set(Calendar.AM_PM, 0);
		cal.set(Calendar.DATE, 1);
		cal.set(Calendar.HOUR, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return reportQuery.findSalesReportByProductSinceDate(productId, cal
				.getTime());
	}

	/**
	 * Sums the cost per unit of the active purchase order items for the
	 * units already ordered, so all units of one purchase order item have
	 * the same cost.  This is only accurate if units go out in the same
	 * order they were received.  Returns null if the purchase orders do
	 * not cover all of those units.
	 */
	public CurrencyAmount findLifetimeCostByUnit(int unitId) {
		// Purchase order items are walked in list order, one position per received unit. The first
		// purchInvCount positions stand for units still purchasable and are skipped. The next
		// removedUnitCount positions are summed. For example, 3 purchasable and 5 ordered give
		// ignoreIdx 2 and endIdx 7, so positions 3 to 7 (five units) are costed.
		Inventory inv = productQuery.findInventoryByUnit(unitId);
		int purchInvCount = inv.getPurchasable();
		int ignoreIdx = purchInvCount - 1;
		int removedUnitCount = reportQuery.findLifetimeOrderCountByUnit(unitId);
		int endIdx = purchInvCount + removedUnitCount - 1;

		List<PurchaseOrderItem> pois = poQuery.findPurchaseOrderItemsByUnit(
				unitId);
		Money cost = Money.zero();
		int poPtr = 0;
		for (PurchaseOrderItem poi : pois) {
			// Inactive items take up no positions.
			if (!poi.isActive()) {
				continue;
			}

			for (int j = 0; j < poi.totalReceipts() && poPtr <= endIdx;
					++poPtr, ++j) {
				if (poPtr <= ignoreIdx) {
					continue;
				}

				cost = cost.plus(poi.costPerUnit());
			}

			// poPtr is left at endIdx + 1 when the range was fully covered.
			if (poPtr > endIdx) {
				break;
			}
		}

		if (poPtr <= endIdx) {
			return null;
		}

		return cost.asCurrencyAmount();
	}

	/**
	 * Sums the cost per unit of the active purchase order items for the
	 * units ordered between {@code start} and {@code end}, so all units of
	 * one purchase order item have the same cost.  This is only accurate if
	 * units go out in the same order they were received.  Returns null if
	 * the purchase orders do not cover all of those units.
	 */
	@Override
	public CurrencyAmount findCostByUnitAndDate(int unitId, Date start, Date end) {
		// Positions are laid out as in findLifetimeCostByUnit. Units ordered after end are skipped
		// along with the purchasable ones. For example, 2 purchasable, 3 ordered after end and 7
		// after start give ignoreIdx 4 and endIdx 8. Positions 5 to 8 are summed: four units, the
		// 7 - 3 ordered within the range.
		Inventory inv = productQuery.findInventoryByUnit(unitId);
		int purchInvCount = inv.getPurchasable();
		int orderCountSinceEnd = reportQuery.findOrderCountAfterDateByUnit(
				unitId, end);
		int orderCountSinceStart = reportQuery.findOrderCountAfterDateByUnit(
				unitId, start);

		List<PurchaseOrderItem> pois = poQuery.findPurchaseOrderItemsByUnit(
				unitId);

		int ignoreIdx = purchInvCount + orderCountSinceEnd - 1;
		int endIdx = purchInvCount + orderCountSinceStart - 1;
		Money cost = Money.zero();
		int poPtr = 0;
		for (PurchaseOrderItem poi : pois) {
			if (!poi.isActive()) {
				continue;
			}

			for (int j = 0; j < poi.totalReceipts() && poPtr <= endIdx;
					++poPtr, ++j) {
				if (poPtr <= ignoreIdx) {
					continue;
				}

				cost = cost.plus(poi.costPerUnit());
			}

			if (poPtr > endIdx) {
				break;
			}
		}

		if (poPtr <= endIdx) {
			return null;
		}

		return cost.asCurrencyAmount();
	}

	/**
	 * Lifetime sales figures of a product.  The cost is the sum of the
	 * lifetime cost of all its units, or null if any of them is unknown.
	 */
	@Override
	public SalesReport findLifetimeSalesReportByProduct(int productId) {
		Product product = productQuery.findProductById(productId);
		List<Map> rows = reportQuery.findLifetimeSalesReportByProduct(productId);
		// No sales rows means no report at all, not a zero report.
		if (rows.isEmpty()) {
			return null;
		}

		// Only the first row is read. The columns are cast to Integer, so they must come back as
		// integers.
		Map row = rows.get(0);

		SalesReport report = new SalesReport();
		report.setPrice(new CurrencyAmount(
				((Integer)row.get("item_price")).intValue(), Config.currency()));
		report.setUnitCount((Integer)row.get("item_count"));
		report.setOrderCount((Integer)row.get("order_count"));
	
		Money cost = Money.zero();
		for (Unit unit : product.getUnits()) {
			CurrencyAmount unitCost = findLifetimeCostByUnit(unit.getId());
			// One unit with unknown cost makes the whole product cost unknown.
			if (unitCost == null) {
				cost = null;
				break;
			}

			cost = cost.plus(unitCost.asMoney());
		}

		report.setCost(cost == null ? null : cost.asCurrencyAmount());
		return report;
	}

	@Override
	public CurrencyAmount findCostOfGoodsInInventory(int unitId) {
		// Costs the first purchasable + reserved positions of the active items, in list order. It
		// returns null when the receipts cover fewer units than that.
		Inventory inv = productQuery.findInventoryByUnit(unitId);
		int inStockCount = inv.getPurchasable() + inv.getReserved();

		List<PurchaseOrderItem> pois = poQuery.findPurchaseOrderItemsByUnit(
				unitId);
		Money cost = Money.zero();
		int poPtr = 0;
		for (PurchaseOrderItem poi : pois) {
			if (!poi.isActive()) {
				continue;
			}

			for (int j = 0; j < poi.totalReceipts() && poPtr < inStockCount;
					++poPtr, ++j) {
				cost = cost.plus(poi.costPerUnit());
			}

			if (poPtr >= inStockCount) {
				break;
			}
		}

		if (poPtr < inStockCount) {
			return null;
		}

		return cost.asCurrencyAmount();
	}
}
