package com.pj.service;

import java.util.Map;

/**
 * Both evalScript overloads may return null, since the return value is optional. getInterface
 * takes a raw Class, so the caller must cast the result to the requested interface type.
 */
public interface ScriptService {

	/**
	 * Evaluates a script from source
	 * @param script source code of the script to evaluate     
	 * @param language language of the script
	 * @param args arguments for the script
	 * @return optional return value of the script
	 */
	Object evalScript(String script, String language, Map<String, Object> args);

	/**
	 * Evaluates a script from an existing script
	 * @param id id of the script
	 * @param args arguments for the script
	 * @return optional return value of the script
	 */
	Object evalScript(int id, Map<String, Object> args);

	/**
	 * Gets an interface backed by a script with the specified id
	 * @param id id of script to return interface for
	 * @param args arguments for the script	 
	 * @param type interface type
	 * @return object implementing the interface
	 */
	Object getInterface(int id, Map<String, Object> args, Class type);
	
}
