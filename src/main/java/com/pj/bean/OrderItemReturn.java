/*
 * Inherits everything from com.pj.bean.gen.OrderItemReturn and adds no members.
 */
package com.pj.bean;

public class OrderItemReturn extends com.pj.bean.gen.OrderItemReturn {

}
