package com.pj

import javax.servlet.{Filter, ServletContextEvent, ServletContextListener, ServletRequest, ServletResponse}
import javax.servlet.http.HttpServlet
import javax.xml.parsers.DocumentBuilderFactory

import org.springframework.mock.web.{MockFilterChain, MockFilterConfig, MockHttpServletRequest, MockHttpServletResponse, MockServletContext}
import org.springframework.transaction.{PlatformTransactionManager, TransactionStatus}
import org.springframework.transaction.support.{TransactionCallback, TransactionTemplate}
import org.springframework.web.context.WebApplicationContext
import org.springframework.web.context.support.WebApplicationContextUtils

/**
 * Starts the shop as a servlet container would: web.xml's context parameters and listeners, in
 * their order, on a mock servlet context. One start serves every test of the run.
 */
object WebApp {
  val webXml = "src/main/webapp/WEB-INF/web.xml"

  lazy val servletContext = new MockServletContext("file:src/main/webapp")

  /** The texts of the elements web.xml names tag, under the element named within (or anywhere), in order. */
  def texts(tag: String, within: org.w3c.dom.Node = null) = {
    val nodes = if (within == null) doc.getElementsByTagName(tag) else within.asInstanceOf[org.w3c.dom.Element].getElementsByTagName(tag)
    (0 until nodes.getLength).map(i => nodes.item(i).getTextContent.trim)
  }
  lazy val doc = DocumentBuilderFactory.newInstance.newDocumentBuilder.parse(new java.io.File(webXml))

  /** The listeners web.xml names, each already run, in order. */
  lazy val listeners: Seq[ServletContextListener] = {
    texts("param-name").zip(texts("param-value")).foreach { case (n, v) => servletContext.addInitParameter(n, v) }
    texts("listener-class").map { c =>
      val l = Class.forName(c).newInstance.asInstanceOf[ServletContextListener]
      l.contextInitialized(new ServletContextEvent(servletContext))
      l
    }
  }

  lazy val context: WebApplicationContext = {
    listeners
    WebApplicationContextUtils.getRequiredWebApplicationContext(servletContext)
  }

  /**
   * Runs f inside the request, through the filters web.xml names, in order, each with its
   * init-params except those given here. None when a filter answers the request itself.
   */
  def inRequest[T](request: MockHttpServletRequest = new MockHttpServletRequest, params: Map[String, String] = Map())(f: => T): Option[T] = {
    val filters = doc.getElementsByTagName("filter")
    val chain = (0 until filters.getLength).map(filters.item).map { n =>
      val config = new MockFilterConfig(servletContext, texts("filter-name", n).head)
      texts("param-name", n).zip(texts("param-value", n)).foreach { case (k, v) => config.addInitParameter(k, params.getOrElse(k, v)) }
      val filter = Class.forName(texts("filter-class", n).head).newInstance.asInstanceOf[Filter]
      filter.init(config)
      filter
    }
    var result: Option[T] = None
    context
    new MockFilterChain(new HttpServlet { override def service(q: ServletRequest, s: ServletResponse) { result = Some(f) } }, chain: _*)
      .doFilter(request, new MockHttpServletResponse)
    result
  }

  def bean[T](name: String) = context.getBean(name).asInstanceOf[T]

  private def transaction[T](f: TransactionStatus => T): T =
    new TransactionTemplate(bean[PlatformTransactionManager]("transactionManager")).execute(
      new TransactionCallback[T] { def doInTransaction(s: TransactionStatus) = f(s) })

  /** Runs f in a transaction, as the services run the models' writes (the index hooks need one). */
  def inTransaction[T](f: => T): T = transaction(_ => f)

  /** Runs f in a transaction that is rolled back after it, so what it writes reaches no other test. */
  def rolledBack[T](f: => T): T = transaction { s => s.setRollbackOnly(); f }
}
