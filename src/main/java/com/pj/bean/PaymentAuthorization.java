/*
 * Inherits everything from com.pj.bean.gen.PaymentAuthorization and adds no members.
 */
package com.pj.bean;

public class PaymentAuthorization extends com.pj.bean.gen.PaymentAuthorization {

}
