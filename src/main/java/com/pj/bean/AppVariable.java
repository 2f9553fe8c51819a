/*
 * Adds nothing to the generated com.pj.bean.gen.AppVariable and exposes it in this package.
 */
package com.pj.bean;

public class AppVariable extends com.pj.bean.gen.AppVariable {}
