/*
 * Adds nothing to the generated com.pj.bean.gen.BatchMoney and exposes it in this package.
 */
package com.pj.bean;

public class BatchMoney extends com.pj.bean.gen.BatchMoney {}
