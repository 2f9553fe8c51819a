/*
 * A plugin that can be started and paused and reports one of four lifecycle states.
 */
package com.pj.plugin;

public interface StartupPlugin extends Plugin {
    public enum State { STARTING, RUNNING, STOPPING, STOPPED }

    public State getState();
    
    public void start() throws Exception;
    
    public void pause() throws Exception;
}
