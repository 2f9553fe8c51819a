/*
 * Subclass that adds no members to its same-named gen-package parent.
 */
package com.pj.bean;

public class VisitorEmailGroupSummary extends com.pj.bean.gen.VisitorEmailGroupSummary {

}
