/*
 * Grants membership years after an order is created. The plugin is registered under the id
 * "membership_plugin". It reloads the order by id and sums the quantities of items whose product
 * carries the is_membership attribute, marking each such item as membership-processed. The sum is
 * then added to the ordering visitor in one call.
 */
package com.pj.membership.plugin;

import com.pj.bean.Order;
import com.pj.bean.OrderItem;
import com.pj.bean.Product;
import com.pj.model.OrderQuery;
import com.pj.model.OrderUpdate;
import com.pj.plugin.OrderServicePluginAdapter;
import com.pj.service.ProductService;
import com.pj.service.VisitorService;

public class OrderServicePlugin extends OrderServicePluginAdapter {

    private static final String ID = "membership_plugin";
    
    private OrderQuery orderQuery;
    private OrderUpdate orderUpdate;
    private ProductService productService;
    private VisitorService visitorService;
    
    public OrderServicePlugin() {
        super(ID);
    }
    
    public void setOrderQuery(OrderQuery orderQuery) {
        this.orderQuery = orderQuery;
    }
    
    public void setOrderUpdate(OrderUpdate orderUpdate) {
        this.orderUpdate = orderUpdate;
    }
    
    public void setProductService(ProductService productService) {
        this.productService = productService;
    }
    
    public void setVisitorService(VisitorService visitorService) {
        this.visitorService = visitorService;
    }
    
    /**
     * Adds one membership year per ordered unit of a membership product.
     */    
    public void afterCreateOrder(Order order, int id) {
        // Items are read from the order reloaded by id, while the visitor at the end is taken from
        // the order passed in.
        Order o = orderQuery.findOrderById(id);
        int years = 0;
        for (OrderItem oi : o.getItems()) {
            // The product is resolved through the item's unit id, so each item costs one product
            // lookup.
            Product product = productService.findProductByUnit(oi.getUnit().getId());
            if (product.hasAttribute("is_membership")) {
                // Years are counted per unit. For example, membership items with quantities 1 and
                // 2 give 3 years.
                years += oi.getQuantity();
                // Marked processed, so that the batch's processMemberships does not grant it again.
                oi.getWorkflowStatus().setMembershipProcessed(true);
                orderUpdate.updateOrderItemWorkflowStatus(oi.getWorkflowStatus());
            }
        }
        
        // When no item is a membership product, the visitor is left untouched.
        if (years > 0) {
            // Add membership years
            visitorService.addMembership(order.getVisitor().getId(), years, false);
        }
    }
}
