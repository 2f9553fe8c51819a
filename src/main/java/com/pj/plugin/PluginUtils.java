/*
 * Looks up plugin beans by type in a Spring ApplicationContext and its ancestor contexts,
 * returning one bean, all matches, or the match with a given id. Each lookup has two forms. One
 * takes the context as an argument. The other reads the context from the current RequestContext
 * and delegates, failing if no context is set there. Every method is static and synchronized on
 * the class, so lookups run one at a time.
 */
package com.pj.plugin;

import com.pj.util.ContextUtil;
import com.pj.util.RequestContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.BeanFactoryUtils;
import org.springframework.context.ApplicationContext;

public class PluginUtils {
    private static final Log log = LogFactory.getLog(PluginUtils.class);
    
    /**
     * Reads the context from the current request, then delegates. A request context without an
     * ApplicationContext ends in IllegalStateException before any lookup is tried.
     */
    public static synchronized <T extends Plugin> T getPlugin(Class<T> clazz) {
        RequestContext rc = ContextUtil.getRequestContext(false);
        ApplicationContext ctx = rc.getApplicationContext();
        if (ctx == null) {
            throw new IllegalStateException("ApplicationContext must be set in the RequestContext");
        }
        return getPlugin(clazz, ctx);
    }
    
    /**
     * Gets the first instance of a plugin that implements the given plugin interface "clazz".
     * 
     * @param clazz
     * @param ctx
     * @return the first matching plugin, or null if none is found
     */
    public static synchronized <T extends Plugin> T getPlugin(Class<T> clazz, ApplicationContext ctx) {
        if (log.isDebugEnabled()) {
            log.debug("Looking for plugin: " + clazz.getName());
        }
        
        // The map is keyed by bean name and holds matches from ctx and its parent contexts.
        Map<String,T> map = BeanFactoryUtils.beansOfTypeIncludingAncestors(ctx, clazz);
        
        if (map == null || map.isEmpty()) {
            return null;
        } else {
            if (log.isDebugEnabled()) {
                for (Map.Entry<String,T> e : map.entrySet()) {
                    log.debug("Found provider: " + e.getKey());
                }
            }
            // With several matches, the result is whichever bean the map yields first. No ranking
            // is applied here.
            return map.values().iterator().next();
        }
    }
    
    public static synchronized <T extends Plugin> Collection<T> getPlugins(Class<T> clazz) {
        RequestContext rc = ContextUtil.getRequestContext(false);
        ApplicationContext ctx = rc.getApplicationContext();
        if (ctx == null) {
            throw new IllegalStateException("ApplicationContext must be set in the RequestContext");
        }
        return getPlugins(clazz, ctx);
    }
    
    public static synchronized <T extends Plugin> Collection<T> getPlugins(Class<T> clazz, ApplicationContext ctx) {
        if (log.isDebugEnabled()) {
            log.debug("Looking for plugins: " + clazz.getName());
        }
        
        Map<String,T> map = BeanFactoryUtils.beansOfTypeIncludingAncestors(ctx, clazz);
        
        if (map != null) {
            if (log.isDebugEnabled()) {
                for (Map.Entry<String,T> e : map.entrySet()) {
                    log.debug("Found provider: " + e.getKey());
                }
            }
            // Returns the map's value view rather than a copy. An empty map gives an empty
            // collection, as the null branch does.
            return map.values();
        } else {
            return new ArrayList<T>();
        }
    }
    
    public static synchronized <T extends Plugin> T getPluginById(Class<T> clazz, String id) {
        RequestContext rc = ContextUtil.getRequestContext(false);
        ApplicationContext ctx = rc.getApplicationContext();
        if (ctx == null) {
            throw new IllegalStateException("ApplicationContext must be set in the RequestContext");
        }
        return getPluginById(clazz, id, ctx);
    }
    
    public static synchronized <T extends Plugin> T getPluginById(Class<T> clazz, String id, ApplicationContext ctx) {
        if (log.isDebugEnabled()) {
            log.debug("Searching for plugin: " + id);
        }
        
        // The nested call re-enters the class lock the caller already holds, since both methods
        // are synchronized on the same class.
        Collection<T> plugins = getPlugins(clazz, ctx);
        
        // Scans linearly and returns the first plugin in iteration order whose id equals the
        // argument. If two plugins share an id, only the first is returned; null means no match.
        for (T p : plugins) {
            if (p.getId().equals(id)) {
                if (log.isDebugEnabled()) {
                    log.debug("Found plugin: " + id);
                }
                return p;
            }
        }
        
        return null;
    }
}
