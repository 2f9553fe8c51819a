package com.pj.plugin;

import com.pj.bean.Order;

/**
 * Before and after hooks around order create and update, in the shape PluginInterceptor looks up.
 */
public interface OrderServicePlugin extends Plugin {

    boolean beforeCreateOrder(Order o);

    void afterCreateOrder(Order o, int id);

    boolean beforeUpdateOrder(Order o);

    void afterUpdateOrder(Order o);

}
