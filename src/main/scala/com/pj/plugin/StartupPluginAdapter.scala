/*
 * Each lifecycle call runs between two state assignments, so subclasses implement only doStart,
 * doPause and doShutdown. The final wrappers keep the state readable through getState.
 */
package com.pj.plugin

abstract class StartupPluginAdapter(val id : String) extends PluginAdapter(id) with StartupPlugin {
  
  def doStart : Unit;
  def doPause : Unit;
  def doShutdown : Unit;
  
  final def start() : Unit = {
    state = StartupPlugin.State.STARTING;
    doStart;
    state = StartupPlugin.State.RUNNING;
  }
  
  final def pause() : Unit = {
    state = StartupPlugin.State.STOPPING;
    doPause;
    state = StartupPlugin.State.STOPPED;
  }
  
  final override def shutdown() : Unit = {
    state = StartupPlugin.State.STOPPING;
    doShutdown;
    state = StartupPlugin.State.STOPPED;
  }
  
  final def getState() : StartupPlugin.State = this.state;
  
  /**
   * Starts as STOPPED. If a do-method throws, the state stays at STARTING or STOPPING.
   */
  private var state = StartupPlugin.State.STOPPED;
}
