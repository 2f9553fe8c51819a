/*
 * Checks that starting the web app runs its three listeners in web.xml order, points log4j's file
 * appender at target/shop.log, builds a Spring context holding a plugin manager and logs each of
 * three search plugins as added.
 */
package com.pj

import org.junit.Assert._
import org.junit.Test
import org.apache.log4j.{Appender, Logger}

import com.pj.plugin.context.PluginManager

class StartTest {

  @Test def listenersRunInOrderAndDeployThePlugins() {
    val names = WebApp.listeners.map(_.getClass.getName)
    assertEquals(Seq("com.pj.web.servlet.Log4jConfigListener",
      "org.springframework.web.context.ContextLoaderListener",
      "com.pj.web.servlet.PluginLoaderListener"), names)
    // log4j was configured from conf/, with max.properties filling its placeholders
    val file = Logger.getRootLogger.getAppender("file").asInstanceOf[org.apache.log4j.FileAppender]
    assertEquals("target/shop.log", file.getFile)
    assertTrue(WebApp.context.getBean("pluginManager").isInstanceOf[PluginManager])
    // The plugin lines are read from the log file, which log4j writes only once the first listener
    // has configured it.
    val log = scala.io.Source.fromFile("target/shop.log").mkString
    assertTrue(log.contains("Added plugin: VisitorUpdateSearchPlugin"))
    assertTrue(log.contains("Added plugin: ProductUpdateSearchPlugin"))
    assertTrue(log.contains("Added plugin: OrderUpdateSearchPlugin"))
  }
}
