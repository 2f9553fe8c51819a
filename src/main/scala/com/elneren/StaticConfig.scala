/*
 * Holds the shipping plugins that are switched on, in a process-wide var on the companion object.
 * Spring injects the application context, and load() then fetches every ShippingPlugin through
 * PluginUtils and keeps only those switched on by an app variable. load() needs
 * setApplicationContext to have run first, or ctx is null.
 */
package com.elneren

import com.pj.plugin.{PluginUtils, ShippingPlugin}
import model.AppVariableQuery
import collection.JavaConversions._
import org.springframework.context.ApplicationContextAware
import org.springframework.context.ApplicationContext
import org.springframework.stereotype.Component
import org.springframework.beans.factory.annotation.Autowired

object StaticConfig {
	var activeShippingPlugins: Iterable[ShippingPlugin] = Nil
}

@Component("staticConfig")
class StaticConfig extends ApplicationContextAware {
	import StaticConfig._
	@Autowired
	private
	var appVariableQuery: AppVariableQuery = null
	private var ctx: ApplicationContext = null

	def setApplicationContext(ctx: ApplicationContext) {
		this.ctx = ctx
	}

	def load() {
		// A plugin with id "ups" is kept only if the variable "ups.isActive" exists and equals
		// exactly "true". A missing variable or any other value drops it.
		activeShippingPlugins = PluginUtils.getPlugins(classOf[ShippingPlugin], ctx).filter(p =>
			appVariableQuery.findOptionByName("%s.isActive" format p.getId) match {
				case Some(v) => v.value == "true"
				case None => false
			}
		)
	}
}
