/*
 * Chooses a view by asking each plugin's ViewResolver in turn, collected in afterPropertiesSet
 * from the WebPlugin beans found in the application context. The first non-null view wins. If none
 * resolves the name, the optional default resolver is asked. Otherwise null is returned.
 */
package com.pj.web.plugin;

import com.pj.plugin.PluginUtils;
import com.pj.plugin.WebPlugin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.web.servlet.View;
import org.springframework.web.servlet.ViewResolver;

/**
 * Aggregates view resolvers from plugins.
 *
 */
public class PluginViewResolver implements ViewResolver, InitializingBean, ApplicationContextAware {

    private static final Log log = LogFactory.getLog(PluginViewResolver.class);

    private List<ViewResolver> resolvers;
    private ApplicationContext ctx;
    /**
     * Optional fallback. It is consulted only after every plugin resolver has returned null.
     */
    private ViewResolver defaultViewResolver;
    
    public void setDefaultViewResolver(ViewResolver defaultViewResolver) {
        this.defaultViewResolver = defaultViewResolver;
    }

    @Override
    public void setApplicationContext(ApplicationContext ctx) {
        this.ctx = ctx;
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        // Plugins whose getViewResolver returns null are skipped. The order here sets lookup
        // priority in resolveViewName.
        resolvers = new ArrayList<ViewResolver>();
        Collection<WebPlugin> plugins = PluginUtils.getPlugins(WebPlugin.class, ctx);
        for (WebPlugin p : plugins) {
            ViewResolver r = p.getViewResolver();
            if (r != null) {
                resolvers.add(r);
            }
        }
    }

    @Override
    public View resolveViewName(String name, Locale locale) throws Exception {
        for (ViewResolver r : resolvers) {
            if (log.isDebugEnabled()) {
                log.debug("Checking view resolver: " + r);
            }
            View v = r.resolveViewName(name, locale);
            if (v != null) {
                return v;
            }
        }
        // Whatever the default resolver returns, including null, is passed straight back.
        if (defaultViewResolver != null) {
            if (log.isDebugEnabled()) {
                log.debug("Resolving view with default view resolver");
            }
            return defaultViewResolver.resolveViewName(name, locale);
        }
        return null;
    }
}
