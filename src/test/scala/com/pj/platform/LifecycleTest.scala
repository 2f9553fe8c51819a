/*
 * Checks the plugin lifecycle from start to shutdown. Starting the application must log each
 * plugin's initialisation and start a thread named cron. A PluginManager must init and start the
 * StartupPlugins of a context and later shut them down, and a CronTimerTask must call hourly on
 * each CronPlugin. The plugin executor must log task failures. The tests read target/shop.log, so
 * they rely on the logging setup writing to that file.
 */
package com.pj.platform

import scala.collection.JavaConversions._

import org.junit.Assert._
import org.junit.Test
import org.springframework.context.ApplicationContext
import org.springframework.context.support.StaticApplicationContext

import com.pj.WebApp
import com.pj.plugin._
import com.pj.plugin.context.PluginManager

/** A test's own plugin: a StartupPlugin that is also a CronPlugin. */
class Probe(id: String) extends StartupPluginAdapter(id) with CronPlugin {
  /**
   * Each lifecycle callback appends its own name, so the test can check the order in which the
   * callbacks were called.
   */
  var events = List[String]()
  override def init(ctx: ApplicationContext) { events :+= "init" }
  def doStart { events :+= "start" }
  def doPause {}
  def doShutdown { events :+= "shutdown" }
  /**
   * The probe with id failing throws after recording its entry. Because b still records hourly,
   * one plugin's failure does not stop the others, and cron.run() does not throw.
   */
  def hourly() { events :+= "hourly"; if (id == "failing") sys.error("cron failure") }
}

class LifecycleTest {
  def log = scala.io.Source.fromFile("target/shop.log").mkString

  @Test def theStartInitsThePluginsAndSchedulesTheCronTimer() {
    WebApp.context
    assertTrue(log.contains("Initialised plugin VisitorUpdateSearchPlugin"))
    assertTrue(log.contains("Initialised plugin BatchUpdateUpdatePlugin"))
    assertTrue(log.contains("Scheduled the hourly cron timer"))
    assertTrue(Thread.getAllStackTraces.keySet.exists(_.getName == "cron"))
  }

  @Test def pluginsAreInitedStartedRunHourlyAndShutDown() {
    val (a, b) = (new Probe("failing"), new Probe("b"))
    val ctx = new StaticApplicationContext
    ctx.getBeanFactory.registerSingleton("a", a)
    ctx.getBeanFactory.registerSingleton("b", b)
    // The context is refreshed before the manager and the cron task look up the singletons
    // registered in it.
    ctx.refresh()
    val m = new PluginManager
    m.setApplicationContext(ctx)
    m.deployPlugins()
    assertEquals(StartupPlugin.State.RUNNING, b.getState)
    val cron = new CronTimerTask
    cron.init(ctx)
    cron.run()
    m.shutdownPlugins()
    assertEquals(StartupPlugin.State.STOPPED, b.getState)
    assertEquals(List("init", "start", "hourly", "shutdown"), a.events)
    assertEquals(a.events, b.events)
  }

  @Test def theExecutorRunsPluginWorkAndHandsFailuresToItsHandler() {
    val e = WebApp.bean[PluginExecutorService]("pluginExecutorService")
    val message = "task failure " + System.nanoTime
    val done = new java.util.concurrent.CountDownLatch(1)
    e.execute(new Runnable { def run() { done.countDown() } })
    e.execute(new Runnable { def run() { sys.error(message) } })
    assertTrue(done.await(10, java.util.concurrent.TimeUnit.SECONDS))
    // The failure is logged on the executor's thread, so the log is polled up to 100 times, 100 ms
    // apart, with a sleep only while the line is missing. The nanoTime in the message keeps a line
    // left by an earlier run from matching.
    assertTrue((1 to 100).exists { _ => log.contains("Plugin task failed: " + message) || { Thread.sleep(100); false } })
  }
}
