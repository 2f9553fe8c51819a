/*
 * init and uninstall receive the Spring application context, and getId is what PluginInterceptor
 * logs when it adds or invokes a plugin.
 */
package com.pj.plugin;

import org.springframework.context.ApplicationContext;

/**
 * Base interface for all plugins.
 * 
 */
public interface Plugin {

	void init(ApplicationContext ctx) throws Exception;

	void shutdown() throws Exception;
	
	String getId();
	
	String getName();
	
	String getVersion();
	
	void uninstall(ApplicationContext ctx) throws Exception;
	
}
