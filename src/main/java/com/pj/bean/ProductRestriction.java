/*
 * Adds nothing to its gen-package base class; all behaviour is inherited.
 */
package com.pj.bean;

public class ProductRestriction extends com.pj.bean.gen.ProductRestriction 
{
}
