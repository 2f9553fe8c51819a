/*
 * Inherits everything from com.pj.bean.gen.OrderItemReturnReason and adds no members.
 */
package com.pj.bean;

public class OrderItemReturnReason extends com.pj.bean.gen.OrderItemReturnReason {

}
