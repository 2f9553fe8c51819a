/*
 * Contract for periodic work, called by CronTimerTask on each plugin it finds.
 */
package com.pj.plugin;

public interface CronPlugin extends Plugin {

	public void hourly();
	
}
