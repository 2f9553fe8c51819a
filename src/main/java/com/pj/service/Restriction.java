package com.pj.service;

import java.util.Map;

/**
 * By implementing this interface, a class will provide dynamic methods to test 
 * whether a visitor is restricted. For static restriction handling, 
 * please use a implement one of the restriction interfaces, like the 
 * ProductRestriction. Please use the appropriate annotation to let the Spring 
 * context know that it should create a bean for this class, as it won't find it 
 * normally.
 */
public interface Restriction {

	/**
	 * Checks that a visitor is restricted (returns false if no current visitor) 
	 * 
	 * @param params parameters for the restriction logic
	 *   
	 * @return whether a visitor is restricted
	 */
	boolean isRestricted(Map<String, Object> params);

	/**
	 * Gets message should restriction cause an exception to be thrown
	 * 
	 * @return message to return with restriction exception
	 */
	String getRestrictedMessageCode();

	/**
	 * Gets message should restriction cause an exception to be thrown
	 * 
	 * @param params parameters for the restriction logic
	 *   
	 * @return message to return with restriction exception
	 */
	String getRestrictedMessage(Map<String, Object> params);

	/**
	 * Returns whether any restriction parameters are valid
	 * 
	 * @param restrictionParams restriction parameter string
	 *   
	 * @return whether any restriction parameters are valid
	 */
	boolean isParameterValid(String restrictionParams);
	
}
