package com.pj.model;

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
import com.rcc.model.BeanQuery;

import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Order query model object, used to find objects from the database.
 */
public interface OrderQuery
    extends BeanQuery<Order> {
        
    /**
     * Get a count of all orders in the database.
     * @return Order count.
     */
    public int findOrderCount();
    
    /**
     * Look up an order by id.
     * @param orderId Order id.
     * @return Order.
     * @throws ObjectNotFoundException Object not found.
     */
    public Order findOrderById (
            int orderId)
            throws ObjectNotFoundException;
    
    /**
     * Look up an order by external id.
     * @param externalId External id.
     * @return Order.
     */
    public Order findOrderByExternalId (
            String externalId);
    
    /**
     * Look up an order by order item.
     * @param orderItemId Order item id.
     * @return Order.
     * @throws ObjectNotFoundException Object not found.
     */
    public Order findOrderByOrderItem (
            int orderItemId)
            throws ObjectNotFoundException;
            
    /**
     * Look up an order by payment.
     * @param paymentId Payment id.
     * @return Order.
     * @throws ObjectNotFoundException Object not found.
     */
    public Order findOrderByPayment (
            int paymentId)
            throws ObjectNotFoundException;
            
    /**
     * Get a count of all orders that match the given search terms.
     * @param searchTermList Search terms.
     * @return Order count.
     */
    public int searchForOrdersCount (
            List<String> searchTermList);
            
    /**
     * Search for the orders that match the given search terms.
     * @param searchTermList Search terms.
     * @return Orders.
     */
    public List<Order> searchForOrders (
            List<String> searchTermList,
            int offset,
            int limit);
        
    /**
     * Look up the orders with the given ids.
     * @param orderIds Order ids.
     * @return Orders.
     * @throws ObjectNotFoundException All orders not found.
     */
    public List<Order> findOrdersById (
            int[] orderIds)
            throws ObjectNotFoundException;
            
    
    /**
     * Look up a range of orders.  To look up all orders, specify an offset of
     * 0 and a limit of -1.
     * @param offset Look up orders beginning at this offset.
     * @param limit Look up this many orders.
     * @return Orders.
     */
    public List<Order> findAllOrders (
            int offset,
            int limit);
    
    /**
     * Look up all orders that were created between two dates (inclusive).
     * @param startDate Start date.
     * @param endDate End date.
     * @return Orders.
     */
    public List<Order> findOrdersByCreationDate (
            Date startDate,
            Date endDate);
    
    /**
     * Get all order ids created between two dates.
     * @param startDate Start date.
     * @param endDate End date.
     * @return Order ids.
     */
    public List<Integer> findOrderIdsByCreationDate (
            Date startDate,
            Date endDate);
    
    /**
     * Look up an order's revisions by id.
     * @param orderId Order id.
     * @return Revisions.
     */
    public List<Revision<Order>> findOrderRevisionsById (
            int orderId)
            throws ObjectNotFoundException;
            
    /**
     * Look up an order by id.
     * @param orderId Order id.
     * @return Order, or null if it was not found.
     */
    public Order findById (
            int orderId);
    
    /**
     * Look up all orders.
     * @return Orders. 
     */
    public List<Order> findAll ();

    /**
     * Look up a range of orders.  Implemented from the `BeanQuery` interface.
     */
    public List<Order> findAll (
            int offset,
            int limit);
    
    /**
     * Get a count of all orders.  
     * Implemented from the `BeanQuery` interface.
     * @return Order count.
     */
    public int findCount ();
        
    /**
     * Look up all orders that were part of a given batch.
     * @param batchId Batch id.
     * @return Orders.
     */
    public List<Order> findOrdersByBatch (
            int batchId);
            
    /**
     * Look up partial orders (missing certain data members) that were part of
     * a given batch.
     * @param batchId Batch id.
     * @return Orders, containing: id, creation date, lifecycle stage.
     */
    public List<Order> findOrderSummariesByBatch (
            int batchId);
    
    /**
     * Look up all of a RegisteredVisitor's orders.  
     * @param visitorId RegisteredVisitor id.
     * @return Orders.
     */
    public List<Order> findOrdersByVisitor (
            int visitorId);
        
    /**
     * Look up a portion of a RegisteredVisitor's orders.  
     * @param visitorId RegisteredVisitor id.
     * @param offset Starting offset.
     * @param count Order count.
     * @return Orders.
     */
    public List<Order> findOrdersByVisitor (
            int visitorId,
            int offset,
            int count);
    
    /**
     * Get a count of all orders for a given RegisteredVisitor.  
     * @param visitorId RegisteredVisitor id.
     * @return Order count.
     */
    public int findOrderCountByVisitor (
            int visitorId);
       
    /**
     * Get all order ids that were part of a given batch.
     * @param batchId Batch id.
     * @return Order ids.
     */
    public List<Integer> findOrderIdsByBatch (
            int batchId);
            
    /**
     * Look up an order's skus.
     * @param orderId Order id.
     * @return Skus;
     */
    public List<String> findSkusByOrder (
            int orderId);
    
    /**
     * Look up the skus of all products that a registered visitor has ordered.  
     * @param visitorId Visitor id.
     * @return Skus.
     */
    public List<String> findSkusByVisitor (
            int visitorId);
    
    /**
     * Look up an order item by id.
     * @param orderItemId Order item id.
     * @return OrderItem.
     */
    public OrderItem findOrderItemById (
            int orderItemId);
        
    /**
     * Get a count of all order items that a visitor has created for a given
     * product.  This count only includes items belonging to orders at the
     * pending or past stage.
     * @param visitorId Visitor id.
     * @param productId Product id.
     * @return Order item count.
     */
    public int findOrderItemCountByVisitorAndProduct (
            int visitorId,
            int productId);
    
    /**
     * Get a count of all order items that a visitor has created for a given
     * product, that occur after a given date.  This count only includes 
     * items belonging to orders at the pending or past stage.
     * @param visitorId Visitor id.
     * @param productId Product id.
     * @param startDate Start date.
     * @return Order item count.
     */
    public int findOrderItemCountByVisitorAndProductAfterDate (
            int visitorId,
            int productId,
            Date startDate);
    
    /**
     * Look up all payment methods.
     * @return Payment Methods.
     */
    public List<PaymentMethod> findAllPaymentMethods ();

    /**
     * Look up a payment method by id.
     * @param paymentMethodId Payment method id.
     * @return Payment method.
     * @throws ObjectNotFoundException Object not found.
     */
    public PaymentMethod findPaymentMethodById (
            int paymentMethodId) 
            throws ObjectNotFoundException;
    
    /**
     * Look up a payment method by name.
     * @param name Payment method name.
     * @return Payment method.
     * @throws ObjectNotFoundException Object not found.
     */
    public PaymentMethod findPaymentMethodByName (
            String name) 
            throws ObjectNotFoundException;
            
    /**
     * Look up all payment statuses.
     * @return Payment statuses.
     */
    public List<PaymentStatus> findAllPaymentStatuses ();
        
    /**
     * Look up a payment status by id.
     * @param paymentStatusId Payment status id.
     * @return Payment status.
     * @throws ObjectNotFoundException Object not found.
     */
    public PaymentStatus findPaymentStatusById (
            int paymentStatusId) 
            throws ObjectNotFoundException;
        
    /**
     * Look up a payment status by name.
     * @param name Payment status name.
     * @return Payment status.
     * @throws ObjectNotFoundException Object not found.
     */
    public PaymentStatus findPaymentStatusByName (
            String name) 
            throws ObjectNotFoundException;
    
    /**
     * Look up a preferred payment processor by id.
     * @param paymentProcessorId Payment processor id.
     * @return Preferred payment processor.
     * @throws ObjectNotFoundException Object not found.
     */
    public PaymentProcessor findPaymentProcessorById (
            int paymentProcessorId)
            throws ObjectNotFoundException;
    
    /**
     * Look up a preferred payment processor by name.
     * @param name Preferred payment processor name.
     * @return Preferred payment processor.
     * @throws ObjectNotFoundException Object not found.
     */
    public PaymentProcessor findPaymentProcessorByName (
            String name)
            throws ObjectNotFoundException;
    
    /**
     * Look up all preferred payment processors.
     * @return Preferred payment processors.
     */
    public List<PaymentProcessor> findAllPaymentProcessors ();
            
    /**
     * Look up all order sources.
     * @return OrderSources.
     */
    public List<OrderSource> findAllOrderSources ();

    /**
     * Look up order source by ID.
     * @param orderSourceId Order source ID.
     * @return OrderSource.
     * @throws ObjectNotFoundException Object not found.
     */
    public OrderSource findOrderSourceById (
            int orderSourceId)
            throws ObjectNotFoundException;
    
    /**
     * Look up order source by name.
     * @param name Order source name.
     * @return OrderSource.
     * @throws ObjectNotFoundException Object not found.
     */
    public OrderSource findOrderSourceByName (
            String name)
            throws ObjectNotFoundException;
            
    /**
     * Look up all currencies.
     * @return Currency list.
     */
    public List<Currency> findAllCurrencies ();

    /**
     * Look up a currency by ID.
     * @param currencyId Currency ID.
     * @return Currency.
     * @throws ObjectNotFoundException Object not found.
     */
    public Currency findCurrencyById (
            int currencyId)
            throws ObjectNotFoundException;
    
    /**
     * Look up a currency by code.
     * @param currencyCode Currency code.
     * @return Currency.
     * @throws ObjectNotFoundException Object not found.
     */
    public Currency findCurrencyByCode (
            String currencyCode)
            throws ObjectNotFoundException;
    
    /**
     * Find all tax rates.
     * @return Tax rates.
     */
    public List<TaxRate> findAllTaxRates ();
    
    /**
     * Get the region tax rate for a region.
     * @param regionId Region ID.
     * @return Region tax rate, or `null` if no tax rate was found.
     */
    public TaxRate findTaxRateByRegion (
            int regionId);
            
    /**
     * Get the country tax rate for a country.
     * @param countryId Country ID.
     * @return Country tax rate, or `null` if no tax rate was found.
     */
    public TaxRate findTaxRateByCountry (
            int countryId);
    
    /**
     * Look up all fixed shipping rates.
     * @return Fixed shipping rates.
     */
    public List<FixedShippingRate> findAllFixedShippingRates ();
    
    /**
     * Get a region/fixed shipping rate for a region and total order price.
     * @param regionId Region ID.
     * @param orderPrice Order price.
     * @return Region/fixed shipping rate, or null if one was not found.
     */
    public FixedShippingRate findFixedShippingRateByRegionAndPrice (
            int regionId,
            CurrencyAmount orderPrice);
            
    /**
     * Get a country/fixed shipping rate for a country and total order price.
     * @param countryId Country ID.
     * @param orderPrice Order price.
     * @return Country/fixed shipping rate, or null if one was not found.
     */
    public FixedShippingRate findFixedShippingRateByCountryAndPrice (
            int countryId,
            CurrencyAmount orderPrice);
    
    /**
     * Get a default country/fixed shipping rate for a total order price.
     * @param orderPrice Order price.
     * @return Default country/fixed shipping rate, or null if one was not 
     * found.
     */
    public FixedShippingRate findFixedShippingRateByPrice (
            CurrencyAmount orderPrice);
            
    /**
     * Look up all percentage shipping rates.
     * @return Percentage shipping rates.
     */
    public List<PercentageShippingRate> findAllPercentageShippingRates ();
    
    /**
     * Get a region/percentage shipping rate for a region and total order
     * price.
     * @param regionId Region ID.
     * @param orderPrice Order price.
     * @return Region/percentage shipping rate, or `null` if one was not found.
     */
    public PercentageShippingRate findPercentageShippingRateByRegionAndPrice (
            int regionId,
            CurrencyAmount orderPrice);
            
    /**
     * Get a country/percentage shipping rate for a country and 
     * total order price.
     * @param countryId Country ID.
     * @param orderPrice Order price.
     * @return Country/percentage shipping rate, or `null` if one was not 
     * found.
     */
    public PercentageShippingRate findPercentageShippingRateByCountryAndPrice (
            int countryId,
            CurrencyAmount orderPrice);
            
    /**
     * Get a default country/percentage shipping rate for a total order price.
     * @param orderPrice Order price.
     * @return Default country/percentage shipping rate, or null if one was 
     * not found.
     */
    public PercentageShippingRate findPercentageShippingRateByPrice (
            CurrencyAmount orderPrice);
    
    /**
     * Find all shipping types by country.
     * @param countryId Country ID.
     * @return ShippingTypes.
     */
    public Collection<ShippingType> findShippingTypesByCountry (
            int countryId);
    
    /**
     * Get the default shipping type for a country.
     * @param countryId country ID.
     * @return ShippingTypes, or null if one was not found.
     */
    public ShippingType findDefaultShippingTypeByCountry (
            int countryId);
    
    /**
     * Look up the shipping type by name.
     * @param name Shipping type name.
     * @return ShippingType, or null if one was not found.
     */
    public ShippingType findShippingTypeByName (
            String name);
    
    /**
     * Look up the shipping type by ID.
     * @param shippingTypeId Shipping type ID.
     * @return ShippingType, or null if one was not found.
     */
    public ShippingType findShippingTypeById (
            int shippingTypeId);
    
    /**
     * Get all shipping types.
     * @return ShippingTypes.
     */
    public Collection<ShippingType> findAllShippingTypes ();
    
    
    /**
     * Find postage for first-class US Postal Service mail.
     * @param weight Total weight of the shipped items.  Weight must be 
     * measured in ounces or conversion to ounces must be possible.
     * @return Postage.
     */
    public CurrencyAmount findUspsFirstClassPostage (
            Weight weight);
        
    /**
     * Find postage for priority US Postal Service mail.
     * @param weight Total weight of the shipped items.  Weight must be
     * measured in ounces or conversion to ounces must be possible.
     * @param originationPostalCode Origination postal code.
     * @param destinationZipCode Destination zip code.
     * @return Postage.
     */
    public CurrencyAmount findUspsPriorityPostage (
            Weight weight,
            String originationPostalCode,
            int destinationZipCode);
    
    /**
     * Look up a package by ID.
     * @param packageId Package ID.
     * @return Package.
     */
    public com.pj.bean.Package findPackageById (
            int packageId);
    
    /**
     * Get all packages that are part of an order.
     * @param orderId Order ID.
     * @return Packages.
     */
    public Collection<com.pj.bean.Package> findPackagesByOrder (
            int orderId);
    
    /**
     * Get package revisions by ID.
     * @param packageId Package ID.
     * @return Revisions.
     */
    public List<Revision<com.pj.bean.Package>> findPackageRevisionsById (
            int packageId)
            throws ObjectNotFoundException;
            
    /**
     * Get package IDs by order.
     * @param orderId Order ID.
     * @return Package IDs.
     */
    public List<Integer> findPackageIdsByOrder(
            int orderId);
            
    /**
     * Get all order attributes.
     * @return OrderAttributes.
     */
    public List<Attribute> findAllOrderAttributes ();
    
    /**
     * Get an OrderAttributeValue by ID.
     * @param orderAttributeValueId OrderAttributeValue ID.
     * @return OrderAttributeValue.
     */
    public AttributeValue findOrderAttributeById (
            int orderAttributeValueId);
            
    /**
     * Get an OrderItemAttributeValue by ID.
     * @param orderItemAttributeValueId OrderItemAttributeValue ID.
     * @return OrderItemAttributeValue.
     */
    public AttributeValue findOrderItemAttributeById (
            int orderItemAttributeValueId);
    /**
     * Get all OrderItemAttributeValues for an OrderItem and attribute.
     * @param orderItemId OrderItem ID.
     * @param attributeName Attribute name.
     * @return OrderItemAttributeValues.
     */
    public List<AttributeValue> findOrderItemAttributesByOrderItemAndAttributeName (
            int orderItemId,
            String attributeName);
    
    /**
     * Get all OrderItemDownloads by OrderItem.
     * @param orderItemId OrderItem ID.
     * @return OrderItemDownloads.
     */
    public List<OrderItemDownload> findOrderItemDownloadsByOrderItem (
            int orderItemId);
            
    /**
     * Get an OrderItemExchange by ID.
     * @param orderItemExchangeId OrderItemExchange ID.
     * @return OrderItemExchange.
     */
    public OrderItemExchange findOrderItemExchangeById (
            int orderItemExchangeId);
    
    /**
     * Get an OrderItemReturn by ID.
     * @param orderItemReturnId OrderItemReturn ID.
     * @return OrderItemReturn.
     */
    public OrderItemReturn findOrderItemReturnById (
            int orderItemReturnId);
            
    /**
     * Get an OrderItemReturnReason by ID.
     * @param orderItemReturnReasonId OrderItemReturnReason ID.
     * @return OrderItemReturnReason.
     */
    public OrderItemReturnReason findOrderItemReturnReasonById (
            int orderItemReturnReasonId);
    
    /**
     * Get all OrderItemReturnReasons.
     * @return OrderItemReturnReasons.
     */
    public List<OrderItemReturnReason> findAllOrderItemReturnReasons ();
            
    /**
     * Look up payment by ID.
     * @param paymentId Payment ID.
     * @return Payment.
     */
    public Payment findPaymentById (
            int paymentId);
    
    /**
     * Find a payment by pending payment.
     * @param paymentId Payment ID.
     * @return Payment.
     */
    public Payment findPaymentByPendingPayment (
            int paymentId);
    
    /**
     * Find a payment by received payment.
     * @param paymentId Payment ID.
     * @return Payment.
     */
    public Payment findPaymentByReceivedPayment (
            int paymentId);
            
    /**
     * Find a payment by canceled pending payment.
     * @param paymentId Payment ID.
     * @return Payment.
     */
    public Payment findPaymentByCanceledPendingPayment (
            int paymentId);
    
    /**
     * Find a payment by refunded payment.
     * @param paymentId Payment ID.
     * @return Payment.
     */
    public Payment findPaymentByRefundedPayment (
            int paymentId);
            
    /**
     * Find a received payment by ID.
     * @param receivedPaymentId Received payment ID.
     * @return Received payment.
     */
    public ReceivedPayment findReceivedPaymentById (
            int receivedPaymentId);
            
    /**
     * Find a pending payment by ID.
     * @param pendingPaymentId Pending payment ID.
     * @return Pending payment.
     */
    public PendingPayment findPendingPaymentById (
            int pendingPaymentId);
            
    /**
     * Get all payments for an order.
     * @param orderId Order ID.
     * @return Payments.
     */
    public List<Payment> findPaymentsByOrder (
            int orderId);
}
