/*
 * Ties plugin deployment to the web application's lifecycle: startup fetches the Spring bean named
 * pluginManager and deploys plugins, and shutdown fetches it again and shuts them down. Both
 * lookups need a root Spring context already in the servlet context.
 */
package com.pj.web.servlet;

import com.pj.plugin.context.PluginManager;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class PluginLoaderListener implements ServletContextListener 
{
	private static final Log log = LogFactory.getLog(PluginLoaderListener.class);

	public void contextInitialized(ServletContextEvent sce) 
	{
		// Throws IllegalStateException when no root web application context is registered.
		ApplicationContext ctx = WebApplicationContextUtils.getRequiredWebApplicationContext(sce.getServletContext());
		PluginManager mgr = ctx.getBean("pluginManager", PluginManager.class);
		if (log.isDebugEnabled())
			log.debug("Deploying plugins");
		mgr.deployPlugins();
	}

	/**
	 * Runs before the Spring context closes (listeners stop in reverse order).
	 */
	public void contextDestroyed(ServletContextEvent sce) {
		ApplicationContext ctx = WebApplicationContextUtils.getRequiredWebApplicationContext(sce.getServletContext());
		// No reference is kept from startup, so the bean is fetched again here.
		ctx.getBean("pluginManager", PluginManager.class).shutdownPlugins();
	}
}
