package com.pj.plugin;

import com.pj.bean.Order;

/**
 * No-op OrderServicePlugin: both before hooks return true, so orders always proceed, and both
 * after hooks do nothing. Subclasses override the hooks they need.
 */
public class OrderServicePluginAdapter extends PluginAdapter implements OrderServicePlugin {

    public OrderServicePluginAdapter(String id) {
        super(id);
    }

    public boolean beforeCreateOrder(Order o) {
        return true;
    }

    public void afterCreateOrder(Order o, int id) {
    }

    public boolean beforeUpdateOrder(Order o) {
        return true;
    }

    public void afterUpdateOrder(Order o) {
    }
    
}
