/*
 * Method interceptor that wraps a target method with hooks from plugins of one type. Before the
 * call it asks each registered plugin's before method whether to go ahead; after the call it
 * invokes each plugin's after method with the same arguments plus any return value. Plugins join
 * and leave through deployPlugin and undeployPlugin, which change the same list that invoke
 * iterates.
 */
package com.pj.plugin;

import com.pj.plugin.context.PluginEventListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.util.StringUtils;

/**
 * Intercept pluggable methods and either pre and/or post process on plugin
 * implementation(s).
 * 
 */
@SuppressWarnings("unchecked")
public class PluginInterceptor implements MethodInterceptor, PluginEventListener {

	private static final Log log = LogFactory
			.getLog(PluginInterceptor.class);

	/**
	 * Only plugins assignable to this type are kept, and hooks are resolved on this type, so a
	 * hook declared only on an implementation class is not found.
	 */
	private Class pluginClass;
	/**
	 * Hooks run in the order plugins were deployed.
	 */
	private List<Plugin> plugins;

	public PluginInterceptor(Class pluginClass) {
		this.pluginClass = pluginClass;
		this.plugins = new ArrayList<Plugin>();
	}
	
	public void deployPlugin(Plugin plugin) {
		// Plugins of other types are skipped silently. There is no duplicate check, so deploying a
		// plugin twice makes its hooks run twice.
		if (pluginClass.isAssignableFrom(plugin.getClass())) {
			plugins.add(plugin);
			if (log.isDebugEnabled()) log.debug("Added plugin: " + plugin.getId());
		}
	}

	public void undeployPlugin(Plugin plugin) throws Exception {
		if (plugins != null) {
			for (Iterator<Plugin> i = plugins.iterator(); i.hasNext();) {
				Plugin p = i.next();
				// Matches by equals and removes only the first match.
				if (p.equals(plugin)) {
					i.remove();
					break;
				}
			}
		}
	}

	public Object invoke(MethodInvocation invocation) throws Throwable {

		// get the invoked method. Methods in the plugin with the same signature
		// and the prefix 'before' or 'after' will be invoked prior to and
		// following invocation respectively...
		Method method = invocation.getMethod();
		if (log.isDebugEnabled()) log.debug(String.format("Intercepting method %s", method));

		// With no plugins, the target runs directly and no reflective lookup is done.
		if (plugins.size() == 0) return invocation.proceed();
		
		// assemble the name of the pre/post methods...
		String pluginBeforeMethodName = "before"
				+ StringUtils.capitalize(method.getName());
		// For createCart this gives beforeCreateCart and afterCreateCart; capitalize upper-cases
		// only the first letter.
		String pluginAfterMethodName = "after"
				+ StringUtils.capitalize(method.getName());

		// first we call any plugin pre method. If any of the registered plugins
		// return false, we will not allow invocation to proceed...
		try {
			if (log.isDebugEnabled()) log.debug(String.format(
					"Looking for method %s with params types %s",
					pluginBeforeMethodName, StringUtils
							.arrayToCommaDelimitedString(method
									.getParameterTypes())));
			// getMethod needs exactly the target's parameter types, so a hook declared with a
			// wider type, such as Object in place of Cart, is not matched.
			Method pluginMethod = pluginClass.getMethod(pluginBeforeMethodName,
					method.getParameterTypes());
			if (log.isDebugEnabled()) log.debug("Found method in plugin: " + pluginMethod);
			for (Plugin plugin : plugins) {
				// The hook must return boolean, and the reflective Boolean is unboxed. The first
				// false ends the loop, so later plugins are not asked.
				if (!((Boolean) pluginMethod.invoke(plugin, invocation
						.getArguments()))) {
					// The veto reaches the caller as a RuntimeException and the target never runs;
					// neither catch clause below handles it.
					throw new RuntimeException("Do no proceed");
				}
			}
		} catch (NoSuchMethodException e) {
			// A missing before hook is not an error, and the call goes ahead.
			if (log.isDebugEnabled()) log.debug(String.format("Method %s is not defined in plugin class %s",
					pluginBeforeMethodName, pluginClass));
		} catch (InvocationTargetException e) {
			// Unwrapping means the caller sees the exception the hook itself threw, and the target
			// does not run.
			throw e.getCause();
		}

		// invoke the called method...
		Object ret = invocation.proceed();

		// call any plugin after methods; non-void methods pass their return
		// value as an extra trailing argument...
		try {

			// For int createCart(Cart), len is 2 and the types are (Cart, int), matching
			// afterCreateCart(Cart, int); a void method keeps only its own parameter types.
			int len = (method.getReturnType() == void.class) ? method
					.getParameterTypes().length : method.getParameterTypes().length + 1;
			Class paramTypes[] = new Class[len];
			for (int i = 0; i < method.getParameterTypes().length; i++) {
				paramTypes[i] = method.getParameterTypes()[i];
			}
			if (method.getReturnType() != void.class) {
				paramTypes[method.getParameterTypes().length] = method
						.getReturnType();
			}

			if (log.isDebugEnabled()) log.debug(String.format(
					"Looking for method %s with params types %s",
					pluginAfterMethodName, StringUtils
							.arrayToCommaDelimitedString(paramTypes)));
			Method pluginMethod = pluginClass.getMethod(pluginAfterMethodName,
					paramTypes);
			if (log.isDebugEnabled()) log.debug("Found method in plugin: " + pluginMethod);

			for (Plugin plugin : plugins) {

				if (log.isDebugEnabled()) log.debug(String.format("Invoking %s on %s",
						pluginMethod.getName(), plugin.getId()));

				if (method.getReturnType() == void.class) {
					pluginMethod.invoke(plugin, invocation.getArguments());
				} else {
					// A primitive result arrives here boxed, and reflection unboxes it for the
					// hook's int parameter.
					Object[] args = new Object[invocation.getArguments().length + 1];
					for (int i = 0; i < invocation.getArguments().length; i++) {
						args[i] = invocation.getArguments()[i];
					}
					args[invocation.getArguments().length] = ret;
					pluginMethod.invoke(plugin, args);
				}

			}

		} catch (NoSuchMethodException e) {
			// With no after hook, the target's result is still returned.
			if (log.isDebugEnabled()) log.debug(String.format("Method %s is not defined in plugin class %s",
					pluginAfterMethodName, pluginClass));
		} catch (InvocationTargetException e) {
			// An after-hook failure propagates after the target has already run, and nothing in
			// this method undoes the target's effects.
			throw e.getCause();
		}

		return ret;

	}

}
