/*
 * On each run, calls hourly on every CronPlugin that init found in the Spring context.
 */
package com.pj.plugin;

import java.util.Collection;
import java.util.TimerTask;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.context.ApplicationContext;

public class CronTimerTask extends TimerTask {

	private static final Log log = LogFactory.getLog(CronTimerTask.class);

	private Collection<CronPlugin> plugins;

	public void init(ApplicationContext ctx) {
		// init must run before the task is scheduled, because run iterates this collection.
		plugins = PluginUtils.getPlugins(CronPlugin.class, ctx);
	}

	@Override
	public void run() {
		for (CronPlugin p : plugins) {
			// Failures are caught per plugin, so the other plugins still run and the timer thread
			// keeps going.
			try {
				if (log.isDebugEnabled()) log.debug("Running cron plugin: " + p.getName());
				p.hourly();
			}
			catch (Exception e) {
				log.error("Caught exception running cron plugin: " + e.getMessage(), e);
			}
		}
	}

}
