/*
 * Empty subclass of the same-named class in the gen package.
 */
package com.pj.bean;

public class VisitorEmailTemplate extends com.pj.bean.gen.VisitorEmailTemplate {

}
