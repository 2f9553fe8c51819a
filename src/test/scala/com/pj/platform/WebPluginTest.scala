/*
 * Checks that the viewResolver and pluginMessageSource beans consult the WebPlugins of the context
 * they live in. It also checks that a plugin's editMenu can add items to a Menu read from JSON.
 * The first test builds a child context that holds a Contributor and copies of those two bean
 * definitions. In the root context there is no WebPlugin, so nothing resolves.
 */
package com.pj.platform

import java.util.Locale

import scala.collection.JavaConversions._

import org.junit.Assert._
import org.junit.Test
import org.springframework.context.{ConfigurableApplicationContext, MessageSource, NoSuchMessageException}
import org.springframework.context.support.{GenericApplicationContext, StaticMessageSource}
import org.springframework.web.servlet.{View, ViewResolver}
import org.springframework.web.servlet.view.InternalResourceView

import com.pj.WebApp
import com.pj.plugin.{PluginUtils, WebPlugin, WebPluginAdapter}
import com.pj.web.plugin.Menu

/** A test's own WebPlugin: a view, a message and a menu entry of its own. */
class Contributor extends WebPluginAdapter("contributor") {
  val view = new InternalResourceView("/plugin.jsp")
  override def getViewResolver = new ViewResolver {
    // Gives null for any name but plugin, and the test checks that the resolver bean then returns
    // null too.
    def resolveViewName(name: String, l: Locale): View = if (name == "plugin") view else null
  }
  override def getMessageSource = {
    val m = new StaticMessageSource
    m.addMessage("plugin.hello", Locale.US, "Hello")
    m
  }
  /**
   * Adds a Refunds child under the orders item, found by its path. The test then finds the new
   * item as /orders/refunds.
   */
  override def editMenu(name: String, menu: Menu) { menu.item("/orders").getChild.addItem("Refunds", "refunds", "/refunds", null) }
}

/** PluginViewResolver and PluginMessageSource ask every WebPlugin; a plugin edits the Menu. */
class WebPluginTest {
  /** A child of the root context, as a DispatcherServlet's, holding p and the root's web beans. */
  def dispatcher(p: WebPlugin) = {
    val c = new GenericApplicationContext(WebApp.context)
    val root = WebApp.context.asInstanceOf[ConfigurableApplicationContext].getBeanFactory
    c.getBeanFactory.registerSingleton("contributor", p)
    // The definitions are copied rather than the beans, so new instances are built in c, where the
    // contributor is registered.
    Seq("viewResolver", "pluginMessageSource").foreach(n => c.registerBeanDefinition(n, root.getBeanDefinition(n)))
    c.refresh()
    c
  }

  @Test def viewsMessagesAndMenusComeFromThePlugins() {
    val p = new Contributor
    val c = dispatcher(p)
    assertSame(p.view, c.getBean("viewResolver", classOf[ViewResolver]).resolveViewName("plugin", Locale.US))
    assertNull(c.getBean("viewResolver", classOf[ViewResolver]).resolveViewName("other", Locale.US))
    val m = c.getBean("pluginMessageSource", classOf[MessageSource])
    assertEquals("Hello", m.getMessage("plugin.hello", null, Locale.US))
    // An unknown code falls back to the given default instead of throwing.
    assertEquals("fallback", m.getMessage("other", null, "fallback", Locale.US))

    val menu = Menu.fromJson("""{items:[{name:"Orders",id:"orders",path:"/orders",query:{open:"1"},child:{items:[]}}]}""")
    PluginUtils.getPlugins(classOf[WebPlugin], c).foreach(_.editMenu("admin", menu))
    assertEquals("/refunds", menu.item("/orders/refunds").getPath)
    // Editing the menu keeps the query of the item that was already there.
    assertEquals("1", menu.item("orders").getQuery.get("open"))
  }

  @Test def withoutPluginsNothingResolves() {
    assertNull(WebApp.bean[ViewResolver]("viewResolver").resolveViewName("plugin", Locale.US))
    try { WebApp.bean[MessageSource]("pluginMessageSource").getMessage("plugin.hello", null, Locale.US); fail() }
    catch { case e: NoSuchMessageException => }
  }
}
