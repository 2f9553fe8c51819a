package com.pj.plugin;

/**
 * Concrete no-op CronPlugin; subclasses override hourly and pass their plugin id.
 */
public class CronPluginAdapter extends PluginAdapter implements CronPlugin {

	public CronPluginAdapter(String id) {
		super(id);
	}

	public void hourly() {
	}

}
