/*
 * Receives a plugin on deploy and on undeploy; both calls may throw any exception.
 */
package com.pj.plugin.context;

import com.pj.plugin.Plugin;

public interface PluginEventListener {
    public void deployPlugin(Plugin plugin) throws Exception;
    
    public void undeployPlugin(Plugin plugin) throws Exception;
}
