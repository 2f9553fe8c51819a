/*
 * Adds nothing to its gen-package base class; all behaviour is inherited.
 */
package com.pj.bean;

public class VisitorEmail extends com.pj.bean.gen.VisitorEmail 
{
}
