/*
 * Keeps a plugin's name and version in settable fields, hands the id to AbstractPlugin, and
 * supplies empty init, shutdown and uninstall methods so subclasses override only what they use.
 */
package com.pj.plugin;

import org.springframework.context.ApplicationContext;

/**
 * Base class providing convenience functionality for {@link Plugin} implementations.
 * 
 */
public class PluginAdapter extends AbstractPlugin {

	/**
	 * Both fields stay null until their setters run, so getName and getVersion can return null.
	 */
	protected String version;
	protected String name;
	
	public void setVersion(String version) {
		this.version = version;
	}
	
	public String getVersion() {
		return version;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
	
	public PluginAdapter(String id) {
		super(id);
	}

	public void init(ApplicationContext ctx) throws Exception {
	}

	

	public void shutdown() throws Exception {
	}
	
	public void uninstall(ApplicationContext ctx) throws Exception {
	}
	
}
