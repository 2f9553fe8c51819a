/*
 * Looks up orders and their related records (items, packages, payments, reference tables, shipping
 * rates and postage) through named mapped statements in the "order" namespace, using the SQL map
 * template inherited from ModelBase. Each method passes either a single id or name, or a HashMap
 * of named parameters, and casts the single result or returns the result list. Single-row lookups
 * split into two groups: one turns a missing row into ObjectNotFoundException, the other returns
 * null. Paged methods pass offset and limit through as skipped rows and maximum rows. Revision
 * histories are built by numbering the returned rows from 1 in query order.
 */
package com.pj.model.impl;

import com.pj.bean.Attribute;
import com.pj.bean.AttributeValue;
import com.pj.bean.Currency;
import com.pj.bean.CurrencyAmount;
import com.pj.bean.FixedShippingRate;
import com.pj.bean.Order;
import com.pj.bean.OrderItem;
import com.pj.bean.OrderItemDownload;
import com.pj.bean.OrderItemExchange;
import com.pj.bean.OrderItemReturn;
import com.pj.bean.OrderItemReturnReason;
import com.pj.bean.OrderSource;
import com.pj.bean.Payment;
import com.pj.bean.PaymentMethod;
import com.pj.bean.PaymentProcessor;
import com.pj.bean.PaymentStatus;
import com.pj.bean.PendingPayment;
import com.pj.bean.PercentageShippingRate;
import com.pj.bean.ReceivedPayment;
import com.pj.bean.Revision;
import com.pj.bean.ShippingType;
import com.pj.bean.TaxRate;
import com.pj.bean.Weight;
import com.pj.model.ObjectNotFoundException;
import com.pj.model.OrderQuery;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * No state is kept between calls apart from the static logger, so every method reads the database
 * afresh through the inherited template.
 */
public class OrderQueryImpl extends ModelBase implements OrderQuery
{
	@SuppressWarnings("unused")
    private static final Log log = LogFactory.getLog(OrderQueryImpl.class);

	@Override
	public Order findById(int id)
	{
		// Delegates to findOrderById, so an unknown id throws ObjectNotFoundException rather than
		// returning null, even though no throws clause is declared here; that exception is
		// unchecked, as findPackageById throws it without declaring it.
		return findOrderById(id);
	}

	@Override
	public List<Order> findAll()
	{
		// Listing every order at once is refused outright; callers must page with findAll(offset,
		// limit).
		throw new UnsupportedOperationException();
	}

	@Override
	public List<Order> findAll(int offset, int limit)
	{
		// Same as findAllOrders: offset is the number of rows skipped and limit the largest number
		// returned.
		return findAllOrders(offset, limit);
	}

	@Override
	public int findCount()
	{
		return findOrderCount();
	}

	@Override
	public int findOrderCount()
	{
		// The count statement takes no parameter; the Integer result is unboxed on return.
		Integer i = (Integer) getSqlMapClientTemplate().queryForObject("order.findOrderCount");
		return i;
	}

	@Override
	public Order findOrderById(int id) throws ObjectNotFoundException
	{
		Order order = (Order) getSqlMapClientTemplate().queryForObject("order.findOrderById", id);
		// A null from queryForObject means no row matched, and it is reported with the id in the
		// message, e.g. "Order ID: 42".
		if (order == null)
		{
			throw new ObjectNotFoundException("Order ID: " + id);
		}
		return order;
	}

	@Override
	public Order findOrderByExternalId(String externalId)
	{
		// Unlike the id lookups, a missing external id yields null instead of an exception, so
		// callers must check the result.
		return (Order) getSqlMapClientTemplate().queryForObject("order.findOrderByExternalId", externalId);
	}

	@Override
	public Order findOrderByOrderItem(int id) throws ObjectNotFoundException
	{
		// Finds the order that owns the given order item; the message names the item id, not an
		// order id.
		Order order = (Order) getSqlMapClientTemplate().queryForObject("order.findOrderByOrderItem", id);
		if (order == null)
		{
			throw new ObjectNotFoundException("Order item ID: " + id);
		}
		return order;
	}

	@Override
	public Order findOrderByPayment(int id) throws ObjectNotFoundException
	{
		// Finds the order that owns the given payment; the message carries the payment id.
		Order order = (Order) getSqlMapClientTemplate().queryForObject("order.findOrderByPayment", id);
		if (order == null)
		{
			throw new ObjectNotFoundException("Payment ID: " + id);
		}
		return order;
	}

	@Override
	public List<Order> findOrdersById(int[] ids) throws ObjectNotFoundException
	{
		List<Order> orders = new ArrayList<Order>();
		// Ids are looked up one query at a time in array order, so the result keeps the caller's
		// order and duplicates appear twice; the first unknown id throws and the orders already
		// found are discarded, and an empty array gives an empty list.
		for (int id : ids)
		{
			orders.add(findOrderById(id));
		}
		return orders;
	}

	@Override
	public List<Order> findOrdersByCreationDate(Date start, Date end)
	{
		// A null end selects the open-ended statement given start alone; otherwise both dates go
		// into a map under "start" and "end" for the bounded statement.
		if (end == null)
		{
			return getSqlMapClientTemplate().queryForList("order.findOrdersCreatedAfter", start);
		}
		else
		{
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("start", start);
			map.put("end", end);
			return getSqlMapClientTemplate().queryForList("order.findOrdersCreatedBetween", map);
		}
	}

	@Override
	public int searchForOrdersCount(List<String> skus)
	{
		Map<String, Object> map = new HashMap<String, Object>();
		// The "skus" key is set only for a non-empty list, so null and an empty list both send an
		// empty map and are treated alike by the statement.
		if (skus != null && skus.size() > 0)
		{
			map.put("skus", skus);
		}
		// Builds the same parameter map as searchForOrders, so the count matches the rows that
		// paging through that method can reach.
		Integer count = (Integer) getSqlMapClientTemplate().queryForObject("order.searchForOrdersCount", map);
		return count;
	}

	@Override
	public List<Order> searchForOrders(List<String> skus, int offset, int limit)
	{
		Map<String, Object> map = new HashMap<String, Object>();
		if (skus != null && skus.size() > 0)
		{
			map.put("skus", skus);
		}
		// The map is passed together with offset and limit as skipped and maximum rows; for
		// example, offset 20 with limit 10 returns the third page of ten.
		return getSqlMapClientTemplate().queryForList("order.searchForOrders", map, offset, limit);
	}

	@Override
	public List<Order> findAllOrders(int offset, int limit)
	{
		return getSqlMapClientTemplate().queryForList("order.findAllOrders", offset, limit);
	}

	@Override
	public List<Integer> findOrderIdsByCreationDate(Date start, Date end)
	{
		// Same date handling as findOrdersByCreationDate, but only order ids are returned.
		if (end == null)
		{
			return getSqlMapClientTemplate().queryForList("order.findOrderIdsCreatedAfter", start);
		}
		else
		{
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("start", start);
			map.put("end", end);
			return getSqlMapClientTemplate().queryForList("order.findOrderIdsCreatedBetween", map);
		}
	}

	@Override
	public List<Revision<Order>> findOrderRevisionsById(int id) throws ObjectNotFoundException
	{
		List<Order> orders = getSqlMapClientTemplate().queryForList("order.findOrderRevisionsById", id);
		// Rows come back in the order the statement gives them; no rows at all means the id is
		// unknown and is reported as a missing order.
		if (orders == null || orders.isEmpty())
			throw new ObjectNotFoundException("Order ID: " + id);
		List<Revision<Order>> revisions = new ArrayList<Revision<Order>>(orders.size());
		// Revision numbers start at 1 and follow list order: three rows give revisions 1, 2 and 3,
		// with the first row returned as revision 1.
		int i = 1;
		for (Order o : orders)
		{
			revisions.add(new Revision<Order>(i, o));
			i++;
		}
		return revisions;
	}

	@Override
	public List<Integer> findOrderIdsByBatch(int batchId)
	{
		// The batch lookups return ids, full orders or summaries from separate statements; none of
		// them throws for an unknown batch.
		return getSqlMapClientTemplate().queryForList("order.findOrderIdsByBatch", batchId);
	}

	@Override
	public List<Order> findOrdersByBatch(int batchId)
	{
		return getSqlMapClientTemplate().queryForList("order.findOrdersByBatch", batchId);
	}

	@Override
	public List<Order> findOrderSummariesByBatch(int batchId)
	{
		return getSqlMapClientTemplate().queryForList("order.findOrderSummariesByBatch", batchId);
	}

	@Override
	public List<Order> findOrdersByVisitor(int visitorId)
	{
		return getSqlMapClientTemplate().queryForList("order.findOrdersByVisitor", visitorId);
	}

	@Override
	public List<Order> findOrdersByVisitor(int visitorId, int offset, int limit)
	{
		// Uses the same statement as the unpaged overload, adding offset and limit as skipped and
		// maximum rows.
		return getSqlMapClientTemplate().queryForList("order.findOrdersByVisitor", visitorId, offset, limit);
	}

	@Override
	public int findOrderCountByVisitor(int visitorId)
	{
		// The visitor id is the only parameter; the Integer result is unboxed on return.
		Integer count = (Integer) getSqlMapClientTemplate().queryForObject("order.findOrderCountByVisitor", visitorId);
		return count;
	}

	@Override
	public List<String> findSkusByOrder(int orderId)
	{
		return getSqlMapClientTemplate().queryForList("order.findSkusByOrder", orderId);
	}

	@Override
	public List<String> findSkusByVisitor(int visitorId)
	{
		return getSqlMapClientTemplate().queryForList("order.findSkusByVisitor", visitorId);
	}

	@Override
	public OrderItem findOrderItemById(int id) throws ObjectNotFoundException
	{
		OrderItem orderItem = (OrderItem) getSqlMapClientTemplate().queryForObject("order.findOrderItemById", id);
		// A missing item is reported with its id, like the order lookups.
		if (orderItem == null)
			throw new ObjectNotFoundException("OrderItem ID: " + id);
		return orderItem;
	}

	@Override
	public int findOrderItemCountByVisitorAndProduct(int visitorId, int productId)
	{
		Map<String, Object> map = new HashMap<String, Object>();
		// Visitor and product ids travel as named keys "visitorId" and "productId" in one map.
		map.put("visitorId", visitorId);
		map.put("productId", productId);
		Integer count = (Integer) getSqlMapClientTemplate().queryForObject(
		        "order.findOrderItemCountByVisitorAndProduct", map);
		// A null count from the statement becomes 0, so a visitor with no matching items gets 0
		// instead of an exception.
		return count == null ? 0 : count;
	}

	@Override
	public int findOrderItemCountByVisitorAndProductAfterDate(int visitorId, int productId, Date date)
	{
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("visitorId", visitorId);
		map.put("productId", productId);
		// The date goes in as a third key, "date", alongside the same two ids as the overload
		// without a date.
		map.put("date", date);
		Integer count = (Integer) getSqlMapClientTemplate().queryForObject(
		        "order.findOrderItemCountByVisitorAndProductAfterDate", map);
		return count == null ? 0 : count;
	}

	@Override
	public List<Attribute> findAllOrderAttributes()
	{
		// Uses the one-argument form of queryForList because the statement takes no parameter.
		return getSqlMapClientTemplate().queryForList("order.findAllOrderAttributes");
	}

	@Override
	public AttributeValue findOrderAttributeById(int id)
	{
		// Returns null when no attribute value has this id.
		return (AttributeValue) getSqlMapClientTemplate().queryForObject("order.findOrderAttributeById", id);
	}

	@Override
	public PaymentProcessor findPaymentProcessorById(int id) throws ObjectNotFoundException
	{
		PaymentProcessor proc = (PaymentProcessor) getSqlMapClientTemplate().queryForObject(
		        "order.findPaymentProcessorById", id);
		// Processor, method, status, source and currency lookups all follow this pattern: null
		// becomes ObjectNotFoundException naming the id, or the name when looking up by name.
		if (proc == null)
		{
			throw new ObjectNotFoundException("PaymentProcessor ID: " + id);
		}
		return proc;
	}

	@Override
	public PaymentProcessor findPaymentProcessorByName(String name) throws ObjectNotFoundException
	{
		PaymentProcessor proc = (PaymentProcessor) getSqlMapClientTemplate().queryForObject(
		        "order.findPaymentProcessorByName", name);
		if (proc == null)
		{
			throw new ObjectNotFoundException("PaymentProcessor name: " + name);
		}
		return proc;
	}

	@Override
	public List<PaymentProcessor> findAllPaymentProcessors()
	{
		// An explicit null parameter object is passed for statements that take no input.
		return getSqlMapClientTemplate().queryForList("order.findAllPaymentProcessors", null);
	}

	@Override
	public List<PaymentMethod> findAllPaymentMethods()
	{
		return getSqlMapClientTemplate().queryForList("order.findAllPaymentMethods", null);
	}

	@Override
	public PaymentMethod findPaymentMethodById(int id) throws ObjectNotFoundException
	{
		PaymentMethod paymentMethod = (PaymentMethod) getSqlMapClientTemplate().queryForObject(
		        "order.findPaymentMethodById", id);
		if (paymentMethod == null)
		{
			throw new ObjectNotFoundException("PaymentMethod ID: " + id);
		}
		return paymentMethod;
	}

	@Override
	public PaymentMethod findPaymentMethodByName(String name) throws ObjectNotFoundException
	{
		PaymentMethod paymentMethod = (PaymentMethod) getSqlMapClientTemplate().queryForObject(
		        "order.findPaymentMethodByName", name);
		if (paymentMethod == null)
		{
			throw new ObjectNotFoundException("PaymentMethod name: " + name);
		}
		return paymentMethod;
	}

	@Override
	public List<PaymentStatus> findAllPaymentStatuses()
	{
		return getSqlMapClientTemplate().queryForList("order.findAllPaymentStatuses", null);
	}

	@Override
	public PaymentStatus findPaymentStatusById(int id) throws ObjectNotFoundException
	{
		PaymentStatus paymentStatus = (PaymentStatus) getSqlMapClientTemplate().queryForObject(
		        "order.findPaymentStatusById", id);
		if (paymentStatus == null)
		{
			throw new ObjectNotFoundException("PaymentStatus ID: " + id);
		}
		return paymentStatus;
	}

	@Override
	public PaymentStatus findPaymentStatusByName(String name) throws ObjectNotFoundException
	{
		PaymentStatus paymentStatus = (PaymentStatus) getSqlMapClientTemplate().queryForObject(
		        "order.findPaymentStatusByName", name);
		if (paymentStatus == null)
		{
			throw new ObjectNotFoundException("PaymentStatus name: " + name);
		}
		return paymentStatus;
	}

	@Override
	public List<OrderSource> findAllOrderSources()
	{
		return getSqlMapClientTemplate().queryForList("order.findAllOrderSources", null);
	}

	@Override
	public OrderSource findOrderSourceById(int id) throws ObjectNotFoundException
	{
		OrderSource orderSource = (OrderSource) getSqlMapClientTemplate().queryForObject(
		        "order.findOrderSourceById", id);
		if (orderSource == null)
		{
			throw new ObjectNotFoundException("OrderSource ID: " + id);
		}
		return orderSource;
	}

	@Override
	public OrderSource findOrderSourceByName(String name) throws ObjectNotFoundException
	{
		OrderSource orderSource = (OrderSource) getSqlMapClientTemplate().queryForObject(
		        "order.findOrderSourceByName", name);
		if (orderSource == null)
		{
			throw new ObjectNotFoundException("OrderSource name: " + name);
		}
		return orderSource;
	}

	@Override
	public List<Currency> findAllCurrencies()
	{
		return getSqlMapClientTemplate().queryForList("order.findAllCurrencies", null);
	}

	@Override
	public Currency findCurrencyById(int id) throws ObjectNotFoundException
	{
		Currency currency = (Currency) getSqlMapClientTemplate().queryForObject("order.findCurrencyById", id);
		if (currency == null)
		{
			throw new ObjectNotFoundException("Currency ID: " + id);
		}
		return currency;
	}

	@Override
	public Currency findCurrencyByCode(String isoCode) throws ObjectNotFoundException
	{
		Currency currency = (Currency) getSqlMapClientTemplate().queryForObject("order.findCurrencyByCode", isoCode);
		// The ISO code is passed as given, and the message quotes it back when no currency
		// matches.
		if (currency == null)
		{
			throw new ObjectNotFoundException("Currency ISO code: " + isoCode);
		}
		return currency;
	}

	@Override
	public List<TaxRate> findAllTaxRates()
	{
		return getSqlMapClientTemplate().queryForList("order.findAllTaxRates", null);
	}

	@Override
	public TaxRate findTaxRateByRegion(int regionId)
	{
		// Tax rate lookups return null when no rate exists for the region or country.
		return (TaxRate) getSqlMapClientTemplate().queryForObject("order.findTaxRateByRegion", regionId);
	}

	@Override
	public TaxRate findTaxRateByCountry(int countryId)
	{
		return (TaxRate) getSqlMapClientTemplate().queryForObject("order.findTaxRateByCountry", countryId);
	}

	@Override
	public Collection<ShippingType> findShippingTypesByCountry(int countryId)
	{
		return getSqlMapClientTemplate().queryForList("order.findShippingTypesByCountry", countryId);
	}

	@Override
	public ShippingType findShippingTypeById(int id)
	{
		// The shipping type lookups return null instead of throwing when nothing matches.
		return (ShippingType) getSqlMapClientTemplate().queryForObject("order.findShippingTypeById", id);
	}

	@Override
	public ShippingType findShippingTypeByName(String name)
	{
		return (ShippingType) getSqlMapClientTemplate().queryForObject("order.findShippingTypeByName", name);
	}

	@Override
	public ShippingType findDefaultShippingTypeByCountry(int countryId)
	{
		// Returns the country's default shipping type, or null when it has none.
		return (ShippingType) getSqlMapClientTemplate().queryForObject("order.findDefaultShippingTypeByCountry",
		        countryId);
	}

	@Override
	public Collection<ShippingType> findAllShippingTypes()
	{
		return getSqlMapClientTemplate().queryForList("order.findAllShippingTypes", null);
	}

	@Override
	public List<FixedShippingRate> findAllFixedShippingRates()
	{
		return getSqlMapClientTemplate().queryForList("order.findAllFixedShippingRates", null);
	}

	@Override
	public FixedShippingRate findFixedShippingRateByRegionAndPrice(int regionId, CurrencyAmount currencyAmount)
	{
		// The CurrencyAmount is split into "price" (its amount) and "currency" so the statement
		// can match on both together with "regionId"; a null currencyAmount throws
		// NullPointerException before any query runs.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("regionId", regionId);
		map.put("price", currencyAmount.getAmount());
		map.put("currency", currencyAmount.getCurrency());
		return (FixedShippingRate) getSqlMapClientTemplate().queryForObject(
		        "order.findFixedShippingRateByRegionAndPrice", map);
	}

	@Override
	public FixedShippingRate findFixedShippingRateByCountryAndPrice(int countryId, CurrencyAmount currencyAmount)
	{
		Map<String, Object> map = new HashMap<String, Object>();
		// Same as the region lookup, but keyed by "countryId".
		map.put("countryId", countryId);
		map.put("price", currencyAmount.getAmount());
		map.put("currency", currencyAmount.getCurrency());
		return (FixedShippingRate) getSqlMapClientTemplate().queryForObject(
		        "order.findFixedShippingRateByCountryAndPrice", map);
	}

	@Override
	public FixedShippingRate findFixedShippingRateByPrice(CurrencyAmount currencyAmount)
	{
		// Only price and currency are sent, with no region or country key.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("price", currencyAmount.getAmount());
		map.put("currency", currencyAmount.getCurrency());
		return (FixedShippingRate) getSqlMapClientTemplate().queryForObject("order.findFixedShippingRateByPrice", map);
	}

	@Override
	public List<PercentageShippingRate> findAllPercentageShippingRates()
	{
		return getSqlMapClientTemplate().queryForList("order.findAllPercentageShippingRates", null);
	}

	@Override
	public PercentageShippingRate findPercentageShippingRateByRegionAndPrice(int regionId,
	        CurrencyAmount currencyAmount)
	{
		// Percentage rates use the same three-key map shape as the fixed-rate region lookup.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("regionId", regionId);
		map.put("price", currencyAmount.getAmount());
		map.put("currency", currencyAmount.getCurrency());
		return (PercentageShippingRate) getSqlMapClientTemplate().queryForObject(
		        "order.findPercentageShippingRateByRegionAndPrice", map);
	}

	@Override
	public PercentageShippingRate findPercentageShippingRateByCountryAndPrice(int countryId,
	        CurrencyAmount currencyAmount)
	{
		Map<String, Object> map = new HashMap<String, Object>();
		// Uses the country-keyed map, as in findFixedShippingRateByCountryAndPrice.
		map.put("countryId", countryId);
		map.put("price", currencyAmount.getAmount());
		map.put("currency", currencyAmount.getCurrency());
		return (PercentageShippingRate) getSqlMapClientTemplate().queryForObject(
		        "order.findPercentageShippingRateByCountryAndPrice", map);
	}

	@Override
	public PercentageShippingRate findPercentageShippingRateByPrice(CurrencyAmount currencyAmount)
	{
		// Price and currency only, as in findFixedShippingRateByPrice.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("price", currencyAmount.getAmount());
		map.put("currency", currencyAmount.getCurrency());
		return (PercentageShippingRate) getSqlMapClientTemplate().queryForObject(
		        "order.findPercentageShippingRateByPrice", map);
	}

	@Override
	public CurrencyAmount findUspsFirstClassPostage(Weight weight)
	{
		// Only weights in ounces are accepted; any other unit throws IllegalArgumentException
		// rather than being converted, so callers must convert first.
		if (weight.getUnit() != Weight.WeightUnit.OZ)
			throw new IllegalArgumentException("Weight must be in ounces");
		Map<String, Object> map = new HashMap<String, Object>();
		// The amount is sent under "weightOz" because the unit has already been checked.
		map.put("weightOz", weight.getAmount());
		return (CurrencyAmount) getSqlMapClientTemplate().queryForObject("order.findFirstClassPostage", map);
	}

	@Override
	public CurrencyAmount findUspsPriorityPostage(Weight weight, String zip3, int warehouseId)
	{
		if (weight.getUnit() != Weight.WeightUnit.OZ)
			throw new IllegalArgumentException("Weight must be in ounces");
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("weightOz", weight.getAmount());
		// zip3 and warehouseId are passed next to the weight, so the result depends on both as
		// well as on the weight.
		map.put("zip3", zip3);
		map.put("warehouseId", warehouseId);
		return (CurrencyAmount) getSqlMapClientTemplate().queryForObject("order.findPriorityPostage", map);
	}

	@Override
	public com.pj.bean.Package findPackageById(int id)
	{
		// Package is written in full because the simple name would resolve to java.lang.Package,
		// which is imported implicitly.
		com.pj.bean.Package pack = (com.pj.bean.Package) getSqlMapClientTemplate().queryForObject(
		        "order.findPackageById", id);
		if (pack == null)
		{
			// Thrown without a throws clause, which the compiler allows only because
			// ObjectNotFoundException is unchecked.
			throw new ObjectNotFoundException("Package ID: " + id);
		}
		return pack;
	}

	@Override
	public Collection<com.pj.bean.Package> findPackagesByOrder(int orderId)
	{
		return getSqlMapClientTemplate().queryForList("order.findPackagesByOrder", orderId);
	}

	@Override
	public List<Revision<com.pj.bean.Package>> findPackageRevisionsById(int id) throws ObjectNotFoundException
	{
		List<com.pj.bean.Package> packages = getSqlMapClientTemplate().queryForList(
		        "order.findPackageRevisionsById", id);
		// An unknown package id yields no rows and is reported the same way as a missing order.
		if (packages == null || packages.isEmpty())
			throw new ObjectNotFoundException("Package ID: " + id);
		List<Revision<com.pj.bean.Package>> revisions = new ArrayList<Revision<com.pj.bean.Package>>(packages.size());
		// Numbered from 1 in query order, exactly as in findOrderRevisionsById.
		int i = 1;
		for (com.pj.bean.Package o : packages)
		{
			revisions.add(new Revision<com.pj.bean.Package>(i, o));
			i++;
		}
		return revisions;
	}

	@Override
	public List<Integer> findPackageIdsByOrder(int orderId)
	{
		return getSqlMapClientTemplate().queryForList("order.findPackageIdsByOrder", orderId);
	}

	@Override
	public AttributeValue findOrderItemAttributeById(int id)
	{
		return (AttributeValue) getSqlMapClientTemplate().queryForObject("order.findOrderItemAttributeById", id);
	}

	@Override
	public List<AttributeValue> findOrderItemAttributesByOrderItemAndAttributeName(int oiid, String attributeName)
	{
		Map<String, Object> map = new HashMap<String, Object>();
		// The item id goes in as "oiid" next to "attributeName", and every matching value is
		// returned.
		map.put("oiid", oiid);
		map.put("attributeName", attributeName);
		return getSqlMapClientTemplate().queryForList("order.findOrderItemAttributesByOrderItemAndAttributeName", map);
	}

	@Override
	public List<OrderItemDownload> findOrderItemDownloadsByOrderItem(int oiid)
	{
		// Returns the download records for one order item, passing its id as the only parameter.
		return getSqlMapClientTemplate().queryForList("order.findOrderItemDownloadsByOrderItem", oiid);
	}

	@Override
	public OrderItemExchange findOrderItemExchangeById(int id)
	{
		OrderItemExchange oiex = (OrderItemExchange) getSqlMapClientTemplate().queryForObject(
		        "order.findOrderItemExchangeById", id);
		// Exchange, return and return-reason lookups all throw with the id when no row matches.
		if (oiex == null)
		{
			throw new ObjectNotFoundException("Order item exchange ID: " + id);
		}
		return oiex;
	}

	@Override
	public OrderItemReturn findOrderItemReturnById(int id)
	{
		OrderItemReturn oir = (OrderItemReturn) getSqlMapClientTemplate().queryForObject(
		        "order.findOrderItemReturnById", id);
		if (oir == null)
		{
			throw new ObjectNotFoundException("Order item return ID: " + id);
		}
		return oir;
	}

	@Override
	public OrderItemReturnReason findOrderItemReturnReasonById(int id)
	{
		OrderItemReturnReason oirr = (OrderItemReturnReason) getSqlMapClientTemplate().queryForObject(
		        "order.findOrderItemReturnReasonById", id);
		if (oirr == null)
		{
			throw new ObjectNotFoundException("Order item return reason ID: " + id);
		}
		return oirr;
	}

	@Override
	public List<OrderItemReturnReason> findAllOrderItemReturnReasons()
	{
		// The one-argument overload is used here, with no parameter object.
		return getSqlMapClientTemplate().queryForList("order.findAllOrderItemReturnReasons");
	}

	@Override
	public Payment findPaymentById(int id)
	{
		// A missing payment throws with the id in the message.
		Payment p = (Payment) getSqlMapClientTemplate().queryForObject("order.findPaymentById", id);
		if (p == null)
			throw new ObjectNotFoundException("Payment ID: " + id);
		return p;
	}

	@Override
	public Payment findPaymentByPendingPayment(int id)
	{
		// This lookup and the three after it take the id of a pending, received, canceled pending
		// or refunded payment and return the Payment it belongs to; the message names which kind
		// of id was not found.
		Payment p = (Payment) getSqlMapClientTemplate().queryForObject("order.findPaymentByPendingPayment", id);
		if (p == null)
			throw new ObjectNotFoundException("Pending payment ID: " + id);
		return p;
	}

	@Override
	public Payment findPaymentByReceivedPayment(int id)
	{
		Payment p = (Payment) getSqlMapClientTemplate().queryForObject("order.findPaymentByReceivedPayment", id);
		if (p == null)
			throw new ObjectNotFoundException("Received payment ID: " + id);
		return p;
	}

	@Override
	public Payment findPaymentByCanceledPendingPayment(int id)
	{
		Payment p = (Payment) getSqlMapClientTemplate().queryForObject("order.findPaymentByCanceledPendingPayment", id);
		if (p == null)
			throw new ObjectNotFoundException("Canceled pending payment ID: " + id);
		return p;
	}

	@Override
	public Payment findPaymentByRefundedPayment(int id)
	{
		Payment p = (Payment) getSqlMapClientTemplate().queryForObject("order.findPaymentByRefundedPayment", id);
		if (p == null)
			throw new ObjectNotFoundException("Refunded payment ID: " + id);
		return p;
	}

	@Override
	public PendingPayment findPendingPaymentById(int id)
	{
		// Returns the pending payment row itself, not its parent Payment.
		PendingPayment p = (PendingPayment) getSqlMapClientTemplate().queryForObject("order.findPendingPaymentById", id);
		if (p == null)
			throw new ObjectNotFoundException("Pending payment ID: " + id);
		return p;
	}

	@Override
	public ReceivedPayment findReceivedPaymentById(int id)
	{
		// Returns the received payment row itself, throwing when the id is unknown.
		ReceivedPayment p = (ReceivedPayment) getSqlMapClientTemplate().queryForObject("order.findReceivedPaymentById",
		        id);
		if (p == null)
			throw new ObjectNotFoundException("Received payment ID: " + id);
		return p;
	}

	@Override
	public List<Payment> findPaymentsByOrder(int id)
	{
		// No exception is thrown here; an order with no payments simply yields no elements.
		return getSqlMapClientTemplate().queryForList("order.findPaymentsByOrder", id);
	}
}
