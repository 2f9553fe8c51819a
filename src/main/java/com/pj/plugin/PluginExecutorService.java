/*
 * Fixed-size thread pool for plugin work that passes any exception escaping a task to an
 * ExceptionHandler.
 */
package com.pj.plugin;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PluginExecutorService extends ThreadPoolExecutor {

	private static final Log log = LogFactory.getLog(PluginExecutorService.class);

	private ExceptionHandler exceptionHandler;

	public PluginExecutorService(int maxThreads, long keepAliveTimeout, TimeUnit unit,
			ExceptionHandler exceptionHandler) {
		// Core and maximum sizes are equal and the queue is unbounded, so extra tasks wait in the
		// queue instead of being rejected or starting new threads.
		super(maxThreads, maxThreads, keepAliveTimeout, unit, new LinkedBlockingQueue<Runnable>());
		this.exceptionHandler = exceptionHandler;
	}

	@Override
	protected void afterExecute(Runnable r, Throwable t) {
		if (log.isDebugEnabled()) log.debug("afterExecute: " + t);
		// t is set only for tasks run through execute; submit wraps a failure in the Future, so
		// such failures never reach the handler.
		if (t != null) {
			exceptionHandler.handle(t);
		}
	}

}
