package com.pj.plugin;

/**
 * Base of every plugin: holds the plugin's id.
 */
public abstract class AbstractPlugin implements Plugin {

	private final String id;

	public AbstractPlugin(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
