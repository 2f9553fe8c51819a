package com.pj.plugin;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The ExceptionHandler of the plugin executor: a failure of plugin work is logged as an error.
 */
public class LoggingExceptionHandler implements ExceptionHandler {

    private static final Log log = LogFactory.getLog(LoggingExceptionHandler.class);

    public void handle(Throwable t) {
        log.error("Plugin task failed: " + t.getMessage(), t);
    }
}
