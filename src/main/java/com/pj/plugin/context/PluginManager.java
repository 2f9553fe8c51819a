package com.pj.plugin.context;

import com.pj.plugin.Plugin;
import com.pj.plugin.PluginUtils;

import java.util.Collection;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.BeanFactoryUtils;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Spring sets the context before deployPlugins can run; without it the lookups have no context to
 * search.
 */
public class PluginManager implements ApplicationContextAware {
    private static final Log log = LogFactory.getLog(PluginManager.class);
    
    private ApplicationContext ctx;
    
    public void setApplicationContext(ApplicationContext ctx) {
        this.ctx = ctx;
    }
    
    /**
     * Offers every plugin to every listener. A failure for one pair is logged and skipped, so the
     * other pairs still deploy.
     */
    public void deployPlugins() {
        Collection<Plugin> plugins = PluginUtils.getPlugins(Plugin.class, ctx);
        // Listeners are also searched in ancestor contexts.
        Map<String,PluginEventListener> map = BeanFactoryUtils.beansOfTypeIncludingAncestors(ctx, PluginEventListener.class);
        Collection<PluginEventListener> pels = map.values();
        for (Plugin p : plugins) {
            for (PluginEventListener pel : pels) {
                try {
                    log.debug(String.format("Deploying plugin %s to %s", p.getName(), pel.toString()));
                    pel.deployPlugin(p);    
                } catch (Exception e) {
                    log.error(String.format("Caught exception starting plugin %s: %s", p.getClass(), e.getMessage()), e);
                }
            }
        }
    }
}
