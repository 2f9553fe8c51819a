/*
 * Deploys every Plugin bean found in the Spring context, later shuts them down, and runs a
 * CronTimerTask hourly on a background timer. Spring supplies the context through
 * setApplicationContext. deployPlugins must run before shutdownPlugins, because it fills the
 * plugins collection and creates the timer that shutdown uses.
 */
package com.pj.plugin.context;

import com.pj.plugin.CronTimerTask;
import com.pj.plugin.Plugin;
import com.pj.plugin.PluginUtils;
import com.pj.plugin.StartupPlugin;

import java.util.Collection;
import java.util.Map;
import java.util.Timer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.BeanFactoryUtils;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class PluginManager implements ApplicationContextAware {
    private static final Log log = LogFactory.getLog(PluginManager.class);
    
    /**
     * One hour in milliseconds: 60 * 60 * 1000 = 3,600,000.
     */
    private static final long HOUR = 60 * 60 * 1000L;

    private ApplicationContext ctx;
    /**
     * Assigned by deployPlugins and read by shutdownPlugins. It holds every plugin found,
     * including any whose init failed.
     */
    private Collection<Plugin> plugins;
    private Timer timer;
    
    public void setApplicationContext(ApplicationContext ctx) {
        this.ctx = ctx;
    }
    
    /**
     * Inits every plugin, offers it to every listener and starts it if it is a StartupPlugin; then
     * schedules the hourly CronTimerTask. A failure for one pair is logged and skipped, so the
     * other pairs still deploy.
     */
    public void deployPlugins() {
        plugins = PluginUtils.getPlugins(Plugin.class, ctx);
        Map<String,PluginEventListener> map = BeanFactoryUtils.beansOfTypeIncludingAncestors(ctx, PluginEventListener.class);
        Collection<PluginEventListener> pels = map.values();
        for (Plugin p : plugins) {
            try {
                p.init(ctx);
                log.info("Initialised plugin " + p.getId());
            } catch (Exception e) {
                log.error(String.format("Caught exception initialising plugin %s: %s", p.getClass(), e.getMessage()), e);
                // A plugin that fails init is neither offered to listeners nor started. It stays
                // in plugins, so shutdownPlugins still calls shutdown on it.
                continue;
            }
            for (PluginEventListener pel : pels) {
                try {
                    log.debug(String.format("Deploying plugin %s to %s", p.getName(), pel.toString()));
                    pel.deployPlugin(p);    
                } catch (Exception e) {
                    log.error(String.format("Caught exception starting plugin %s: %s", p.getClass(), e.getMessage()), e);
                }
            }
            try {
                // Start runs only after every listener has been offered the plugin.
                if (p instanceof StartupPlugin) ((StartupPlugin) p).start();
            } catch (Exception e) {
                log.error(String.format("Caught exception starting plugin %s: %s", p.getClass(), e.getMessage()), e);
            }
        }
        CronTimerTask cron = new CronTimerTask();
        cron.init(ctx);
        // A daemon thread, so the timer does not keep the JVM alive. The first run waits one HOUR,
        // then repeats every HOUR.
        timer = new Timer("cron", true);
        timer.schedule(cron, HOUR, HOUR);
        log.info("Scheduled the hourly cron timer");
    }

    /**
     * Cancels the cron timer and shuts every deployed plugin down.
     */
    public void shutdownPlugins() {
        // Cancelling first stops further scheduled cron runs while plugins shut down. A shutdown
        // failure is logged and the loop moves on.
        timer.cancel();
        for (Plugin p : plugins) {
            try {
                p.shutdown();
            } catch (Exception e) {
                log.error(String.format("Caught exception shutting down plugin %s: %s", p.getClass(), e.getMessage()), e);
            }
        }
    }
}
