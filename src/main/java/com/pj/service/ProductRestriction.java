package com.pj.service;

/**
 * By implementing this interface, a class will provide static methods to test 
 * whether a visitor is restricted from a restricted product. For dynamic
 * restriction handling, please use the script service. Please use the
 * appropriate annotation to let Spring know that it should create a bean for
 * this class, as it won't find it normally.
 *
 */
public interface ProductRestriction extends Restriction {

	/**
	 * @return whether a visitor is required for this restriction
	 */
	boolean isVisitorRequired();
	
}
