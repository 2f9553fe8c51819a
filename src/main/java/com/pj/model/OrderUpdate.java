package com.pj.model;

import com.pj.bean.AttributeValue;
import com.pj.bean.CanceledPendingPayment;
import com.pj.bean.Order;
import com.pj.bean.OrderItem;
import com.pj.bean.OrderItemDownload;
import com.pj.bean.OrderItemExchange;
import com.pj.bean.OrderItemReturn;
import com.pj.bean.OrderItemReturnReason;
import com.pj.bean.OrderItemWorkflowStatus;
import com.pj.bean.Payment;
import com.pj.bean.PendingPayment;
import com.pj.bean.ReceivedPayment;
import com.pj.bean.RefundedPayment;

/**
 * Interface for update operations within the Order class.  Used by the
 * `UpdateLibrary`.
 * 
 * Ensure that all operations are performed as transactions!
 */
public interface OrderUpdate {

    /**
     * Update an order in the database.  To create a new order, use the 
     * `createOrder` method instead.
     * @param order Order to update.
     */
    public void updateOrder (
            Order order);
        
    /**
     * Find an order by id.  Used for update operations only, this will lock the
     * corresponding database rows until the calling transaction is closed.
     * 
     * @param orderId Order id.
     * @return Order.
     * @throws ObjectNotFoundException Object not found.
     */
    public Order findOrderByIdForUpdate (
            int orderId)
            throws ObjectNotFoundException;
        
    /**
     * Touch an order, causing it to be updated in the database.
     * @param orderId Order id.
     */
    public void touchOrder (
            int orderId);
     
    /**
     * Create a new order.  To update an existing order, use the `updateOrder`
     * method instead.
     * @param order Order to save.
     * @return order ID of the inserted order.
     */
    public int createOrder (
            Order order);
        
    /**
     * Create a new order attribute value.
     * @param orderAttributeValue OrderAttributeValue to save.
     * @return order attribute value ID of the inserted order.
     */
    public int createOrderAttribute (
            AttributeValue orderAttributeValue);
            
    /**
     * Delete an order attribute value.
     * @param orderId Order ID.
     * @param attributeName Attribute name.
     * @return Number of rows deleted.
     */
    public int deleteOrderAttributesByOrderAndName (
            int orderId,
            String attributeName);
            
    /**
     * Update an order item.  To create a new order item, use the 
     * `createOrderItem` method instead.
     * @param orderItem OrderItem to save.
     */
    public void updateOrderItem (
            OrderItem orderItem);
    
    /**
     * Create a new order item.  To update an existing order item, use the 
     * `updateOrderItem` method instead.
     * @param orderItem OrderItem to save.
     * @return order item ID of the inserted item.
     */
    public int createOrderItem (
            OrderItem orderItem);
                
    /**
     * Create a new order item attribute.
     * @param orderItemAttributeValue OrderItemAttributeValue to save.
     * @return order item attribute value ID of the inserted item.
     */
    public int createOrderItemAttribute (
            AttributeValue orderItemAttributeValue);
            
    /**
     * Update a order item attribute.  To create a new order item attribute, use
     * the `createOrderItemAttribute` method instead.
     * @param orderItemAttributeValue OrderItemAttributeValue to save.
     */
    public void updateOrderItemAttribute (
            AttributeValue orderItemAttributeValue);
            
            
    /**
     * Create a new OrderItemWorkflow.
     * @param workflow OrderItemWorkflow to save.
     */
    public void createOrderItemWorkflowStatus (
            OrderItemWorkflowStatus workflow);
            
    /**
     * Update a OrderItemWorkflowStatus.  To create a new OrderItemWorkflowStatus, use
     * the `createOrderItemWorkflowStatus` method instead.
     * @param workflow OrderItemWorkflowStatus to update.
     */
    public void updateOrderItemWorkflowStatus (
            OrderItemWorkflowStatus workflow);
        
    /**
     * Find a package by id.  Used for update operations only, this will lock the
     * corresponding database rows until the calling transaction is closed.
     * 
     * @param packageId Package id.
     * @return Package.
     */
    public com.pj.bean.Package findPackageByIdForUpdate (
            int packageId);
    
    /**
     * Create a package.
     * @param pkg Package to create.
     * @return package ID of the inserted package.
     */
    public int createPackage (
            com.pj.bean.Package pkg);
            
    /**
     * Update a package.
     * @param pkg Package.
     */
    public void updatePackage (
            com.pj.bean.Package pkg);
            
    /**
     * Add an order item to a package.
     * @param orderItemId OrderItem ID.
     * @param packageId Package ID.
     */
    public void addOrderItemToPackage (
            int orderItemId, 
            int packageId);
            
    /**
     * Remove an order item from a package.
     * @param orderItemId OrderItem ID.
     * @param packageId Package ID.
     */
    public void removeOrderItemFromPackage (
            int orderItemId, 
            int packageId);
        
    /**
     * Delete order item packages by package.
     * @param packageId Package ID.
     * @return Deleted package count.
     */
    public int deleteOrderItemPackagesByPackage (
            int packageId);
            
    /**
     * Delete a package.
     * @param packageId Package ID.
     * @return Number of packages deleted.
     */
    public int deletePackage (
            int packageId);
            
/**
     * Create an order item download.
     * @param orderItemDownload OrderItemDownload to create.
     * @return order item download ID of the row that was created.
     */
    public int createOrderItemDownload (
            OrderItemDownload orderItemDownload);
            
    /**
     * Create an order item return.
     * @param orderItemReturn OrderItemReturn to create.
     * @return order item return ID of the row that was created.
     */
    public int createOrderItemReturn (
            OrderItemReturn orderItemReturn);
            
    /**
     * Update an order item return.  To create an order item return, use the
     * `createOrderItemReturn` method instead.
     * @param orderItemReturn OrderItemReturn to update.
     */
    public void updateOrderItemReturn(
            OrderItemReturn orderItemReturn);
        
    /**
     * Delete an order item return.
     * @param orderItemReturnId Return ID.
     */
    public int deleteOrderItemReturn (
            int orderItemReturnId);
            
    /**
     * Create an order item exchange.
     * @param orderItemExchange OrderItemExchange to create.
     * @return order item exchange ID of the row that was created.
     */
    public int createOrderItemExchange (
            OrderItemExchange orderItemExchange);
    
    /**
     * Update an order item exchange.  To create an order item exchange, use 
     * the createOrderItemExchange method instead.
     * @param orderItemExchange OrderItemExchange to update.
     */
    public void updateOrderItemExchange (
            OrderItemExchange orderItemExchange);
            
    /**
     * Delete an order item exchange.
     * @param orderItemExchangeId Exchange ID.
     */
    public int deleteOrderItemExchange (
            int orderItemExchangeId);
            
    /**
     * Create an order item return reason value.
     * @param orderItemReturnReason OrderItemReturnReason to create.
     * @return order item reason ID of the row that was created.
     */
    public int createOrderItemReturnReason (
            OrderItemReturnReason orderItemReturnReason);
            
    /**
     * Update an order item return reason.  To create an order item return
     * reason, use the createOrderItemReturnReason method instead.
     * @param orderItemReturnReason OrderItemReturnReason to update.
     */
    public void updateOrderItemReturnReason (
            OrderItemReturnReason orderItemReturnReason);
            
    /**
     * Create a payment.
     * @param payment Payment to save.
     * @return payment ID of the created payment.
     */
    public int createPayment (
            Payment payment);
            
    /**
     * Create a pending payment.
     * @param pendingPayment PendingPayment to save.
     * @return pending payment ID of the created pending payment.
     */
    public int createPendingPayment (
            PendingPayment pendingPayment);
            
    /**
     * Create a received payment.
     * @param receivedPayment ReceivedPayment to save.
     * @return received payment ID of the created received payment.
     */
    public int createReceivedPayment (
            ReceivedPayment receivedPayment);
            
    /**
     * Create a refunded payment.
     * @param refundedPayment RefundedPayment to save.
     * @return refunded payment ID of the created refunded payment.
     */
    public int createRefundedPayment (
            RefundedPayment refundedPayment);
            
    /**
     * Create a canceled pending payment.
     * @param canceledPendingPayment CanceledPendingPayment to save.
     * @return canceled pending payment ID of the created canceled pending 
     * payment.
     */
    public int createCanceledPendingPayment (
            CanceledPendingPayment canceledPendingPayment);
            
    /**
     * Create a received payment attribute value.
     * 
     * @param receivedPaymentAttributeValue ReceivedPaymentAttributeValue to save.
     * @return received payment attribute ID of the created value.
     */
    public int createReceivedPaymentAttribute (
            AttributeValue receivedPaymentAttributeValue);
}
