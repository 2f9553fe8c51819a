/*
 * Declares paired hook points around writes to orders, order attributes, order items and their
 * attributes, and five kinds of payment record, plus an adapter that implements every one of them.
 * Each write has a before hook that gets the data about to be written and an after hook that gets
 * the same data, plus the new Int id for creates. OrderUpdatePluginAdapter supplies defaults, so a
 * plugin can extend it instead of implementing the whole trait.
 */
package com.pj.plugin;

import com.pj.bean.AttributeValue;
import com.pj.bean.CanceledPendingPayment;
import com.pj.bean.Order;
import com.pj.bean.OrderItem;
import com.pj.bean.Payment;
import com.pj.bean.PendingPayment;
import com.pj.bean.ReceivedPayment;
import com.pj.bean.RefundedPayment;

/**
 * Before hooks return a Boolean; after hooks get the same argument, and the create hooks for
 * orders, items, attributes and payments also an Int id.
 */
trait OrderUpdatePlugin extends Plugin {
        
    /**
     * Abstract hooks declared without a result type, such as afterCreateOrder, return Unit, so
     * only the before hooks produce a value.
     */
    def beforeCreateOrder(o : Order) : Boolean;
    def afterCreateOrder(o : Order, id : Int);
        
    /**
     * Update hooks take only the object: unlike the create pairs, the after hook has no Int id.
     */
    def beforeUpdateOrder(o : Order) : Boolean;
    def afterUpdateOrder(o : Order);
        
    def beforeCreateOrderAttribute(av : AttributeValue) : Boolean;
    def afterCreateOrderAttribute(av : AttributeValue, id : Int);
        
    def beforeUpdateOrderAttribute(av : AttributeValue) : Boolean;
    def afterUpdateOrderAttribute(av : AttributeValue);
        
    /**
     * Deletion is keyed by an order id and an attribute name rather than an AttributeValue, and
     * the after hook also gets the Int passed as count; this is the only delete pair in the trait.
     */
    def beforeDeleteOrderAttributesByOrderAndName(oid : Int, name : String) : Boolean;
    def afterDeleteOrderAttributesByOrderAndName(oid : Int, name : String, count : Int);
        
    def beforeCreateOrderItem(oi : OrderItem) : Boolean;
    def afterCreateOrderItem(oi : OrderItem, id : Int);
        
    def beforeUpdateOrderItem(oi : OrderItem) : Boolean;
    def afterUpdateOrderItem(oi : OrderItem);
        
    /**
     * Order item attributes get create and update pairs but, unlike order attributes, no delete
     * pair.
     */
    def beforeCreateOrderItemAttribute(av : AttributeValue) : Boolean;
    def afterCreateOrderItemAttribute(av : AttributeValue, id : Int);
        
    def beforeUpdateOrderItemAttribute(av : AttributeValue) : Boolean;
    def afterUpdateOrderItemAttribute(av : AttributeValue);
    
    /**
     * Payment and each of the four named payment kinds below get only a create pair, with no
     * update or delete hooks declared.
     */
    def beforeCreatePayment(p : Payment) : Boolean;
    def afterCreatePayment(p : Payment, id : Int);
    
    def beforeCreatePendingPayment(p : PendingPayment) : Boolean;
    def afterCreatePendingPayment(p : PendingPayment, id : Int);
    
    def beforeCreateReceivedPayment(p : ReceivedPayment) : Boolean;
    def afterCreateReceivedPayment(p : ReceivedPayment, id : Int);
    
    def beforeCreateRefundedPayment(p : RefundedPayment) : Boolean;
    def afterCreateRefundedPayment(p : RefundedPayment, id : Int);
    
    def beforeCreateCanceledPendingPayment(p : CanceledPendingPayment) : Boolean;
    def afterCreateCanceledPendingPayment(p : CanceledPendingPayment, id : Int);
    

    /**
     * Received payments are the only payment kind with attribute hooks, and only for create.
     */
    def beforeCreateReceivedPaymentAttribute(av : AttributeValue) : Boolean;
    def afterCreateReceivedPaymentAttribute(av : AttributeValue, id : Int);
}

/**
 * Every before hook returns true and every after hook is empty, so subclasses override only the
 * hooks they need.
 */
class OrderUpdatePluginAdapter(id : String) extends PluginAdapter(id) with OrderUpdatePlugin {

    /**
     * The constructor's id string is passed straight to PluginAdapter, and this class keeps no
     * state of its own.
     */
    def beforeCreateOrder(o : Order) : Boolean = true;
    /**
     * Inside this method id is the Int argument, shadowing the constructor's String id; the same
     * holds in every after hook taking an id.
     */
    def afterCreateOrder(o : Order, id : Int) {}
        
    def beforeUpdateOrder(o : Order) : Boolean = true;
    def afterUpdateOrder(o : Order) {}
        
    def beforeCreateOrderAttribute(av : AttributeValue) : Boolean = true;
    def afterCreateOrderAttribute(av : AttributeValue, id : Int) {}
        
    def beforeUpdateOrderAttribute(av : AttributeValue) : Boolean = true;
    def afterUpdateOrderAttribute(av : AttributeValue) {}
        
    /**
     * Like every other default here, this one ignores all of its arguments, including oid, name
     * and count.
     */
    def beforeDeleteOrderAttributesByOrderAndName(oid : Int, name : String) : Boolean = true;
    def afterDeleteOrderAttributesByOrderAndName(oid : Int, name : String, count : Int) {}
        
    def beforeCreateOrderItem(oi : OrderItem) : Boolean = true;
    def afterCreateOrderItem(oi : OrderItem, id : Int) {}
        
    def beforeUpdateOrderItem(oi : OrderItem) : Boolean = true;
    def afterUpdateOrderItem(oi : OrderItem) {}
        
    def beforeCreateOrderItemAttribute(av : AttributeValue) : Boolean = true;
    def afterCreateOrderItemAttribute(av : AttributeValue, id : Int) {}
        
    def beforeUpdateOrderItemAttribute(av : AttributeValue) : Boolean = true;
    def afterUpdateOrderItemAttribute(av : AttributeValue) {}
  
    def beforeCreatePayment(p : Payment) : Boolean = true;
    def afterCreatePayment(p : Payment, id : Int) {}
    
    def beforeCreatePendingPayment(p : PendingPayment) : Boolean = true;
    def afterCreatePendingPayment(p : PendingPayment, id : Int) {}
    
    def beforeCreateReceivedPayment(p : ReceivedPayment) : Boolean = true;
    def afterCreateReceivedPayment(p : ReceivedPayment, id : Int) {}
    
    def beforeCreateRefundedPayment(p : RefundedPayment) : Boolean = true;
    def afterCreateRefundedPayment(p : RefundedPayment, id : Int) {}
    
    def beforeCreateCanceledPendingPayment(p : CanceledPendingPayment) : Boolean = true;
    def afterCreateCanceledPendingPayment(p : CanceledPendingPayment, id : Int) {}
    
    /**
     * A hook added to OrderUpdatePlugin also needs a default here, or this concrete class no
     * longer compiles.
     */
    def beforeCreateReceivedPaymentAttribute(av : AttributeValue) : Boolean = true;
    def afterCreateReceivedPaymentAttribute(av : AttributeValue, id : Int) {} 
  
}
