package com.pj.web.servlet;

import com.pj.util.Log4jInitializer;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.log4j.LogManager;

/**
 * Servlet listener responsible for initialising log4j when the
 * context starts and shutting it down when the context is destroyed.
 *
 */
public class Log4jConfigListener implements ServletContextListener {

	/**
	 * Name of the context init parameter read at startup; its value, possibly null when unset,
	 * goes to Log4jInitializer unchanged.
	 */
	public static final String CONFIG_LOCATION_PARAM = "log4jConfigLocation";

	public void contextInitialized(ServletContextEvent event) {
		ServletContext ctx = event.getServletContext();
		String location = ctx.getInitParameter(CONFIG_LOCATION_PARAM);
		Log4jInitializer.init(location);
	}

	public void contextDestroyed(ServletContextEvent event) {
		event.getServletContext().log("Shutting down log4j");
		// Runs after the log message so the shutdown notice goes to the container log, not to
		// log4j being closed.
		LogManager.shutdown();
	}
}
