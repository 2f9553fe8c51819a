package com.pj

import javax.servlet.{ServletContextEvent, ServletContextListener}
import javax.xml.parsers.DocumentBuilderFactory

import org.springframework.mock.web.MockServletContext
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

  /** The listeners web.xml names, each already run, in order. */
  lazy val listeners: Seq[ServletContextListener] = {
    val doc = DocumentBuilderFactory.newInstance.newDocumentBuilder.parse(new java.io.File(webXml))
    def texts(tag: String) = {
      val nodes = doc.getElementsByTagName(tag)
      (0 until nodes.getLength).map(i => nodes.item(i).getTextContent.trim)
    }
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

  def bean[T](name: String) = context.getBean(name).asInstanceOf[T]

  private def transaction[T](f: TransactionStatus => T): T =
    new TransactionTemplate(bean[PlatformTransactionManager]("transactionManager")).execute(
      new TransactionCallback[T] { def doInTransaction(s: TransactionStatus) = f(s) })

  /** Runs f in a transaction, as the services run the models' writes (the index hooks need one). */
  def inTransaction[T](f: => T): T = transaction(_ => f)

  /** Runs f in a transaction that is rolled back after it, so what it writes reaches no other test. */
  def rolledBack[T](f: => T): T = transaction { s => s.setRollbackOnly(); f }
}
