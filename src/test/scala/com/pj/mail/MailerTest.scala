/*
 * Starts a GreenMail SMTP server on the host and port of the application's mailSender, so each
 * Mailer job really delivers over SMTP and the received message can be inspected. delivered()
 * waits for exactly one message and then purges every mailbox, so a test must call it once for
 * each mail it sends, in the order sent. Failures, whether from a missing template or an
 * unreachable server, are expected to surface as Spring's MailSendException.
 */
package com.pj.mail

import scala.collection.JavaConversions._

import javax.mail.Message.RecipientType.TO
import javax.mail.internet.MimeMessage

import com.icegreen.greenmail.util.{GreenMail, GreenMailUtil, ServerSetup}
import org.junit.{After, Before, Test}
import org.junit.Assert._
import org.springframework.mail.MailSendException
import org.springframework.mail.javamail.JavaMailSenderImpl

import com.pj.WebApp
import com.pj.bean.{AttributeValue, Visitor}
import com.pj.order.Orders
import com.pj.product.Catalogue
import com.pj.visitor.Fixture._

/** Each mail job through the context that the start builds, delivered to an SMTP server where the context sends. */
class MailerTest {
  /**
   * Looked up on each use instead of being held in a field.
   */
  def mailer = WebApp.bean[Mailer]("mailer")
  val sender = WebApp.bean[JavaMailSenderImpl]("mailSender")
  /**
   * Listens where mailSender connects, so the application's mail lands here.
   */
  val smtp = new GreenMail(new ServerSetup(sender.getPort, sender.getHost, "smtp"))

  /**
   * A fresh server for each test, stopped again in stop().
   */
  @Before def start() { smtp.start() }
  @After def stop() { smtp.stop() }

  /** The one message delivered: its recipient, subject and raw body (text and HTML parts). */
  def delivered(): (String, String, String) = {
    // Waits up to 5000 ms for one message; the assertion fails the test on a timeout.
    assertTrue(smtp.waitForIncomingEmail(5000, 1))
    // The pattern fails unless exactly one message arrived.
    val Array(m: MimeMessage) = smtp.getReceivedMessages
    // Purging lets the next delivered() in the same test see only the next message.
    smtp.purgeEmailFromAllMailboxes()
    (m.getRecipients(TO).mkString(","), m.getSubject, GreenMailUtil.getBody(m).replace("\r\n", "\n"))
  }

  @Test def registrationAndAuthenticationMailReachTheVisitor() {
    val v = register()
    mailer.sendRegistrationMail(v)
    val (to, subject, body) = delivered()
    assertEquals((v.getEmail, "Welcome Ann"), (to, subject))
    // The text part and the HTML part both carry the greeting, so each is checked on its own.
    assertTrue(body.contains("Welcome to the shop, Ann. You sign in as " + v.getEmail + "."))
    assertTrue(body.contains("<p>Welcome to the shop, Ann."))

    // The token includes the visitor id, which ties the body check to this mail.
    v.setAuthToken("tok-" + v.getId)
    mailer.sendAuthenticationMail(v)
    val (to2, subject2, body2) = delivered()
    assertEquals((v.getEmail, "Confirm your e-mail address"), (to2, subject2))
    assertTrue(body2.contains("Your confirmation code: tok-" + v.getId))
  }

  @Test def passwordMailGoesToTheFirstVisitorListingEachAndRefusesNone() {
    val (a, b) = (register(), register())
    // One mail goes to the first visitor and lists both.
    mailer.sendPasswordMail(List[Visitor](a, b))
    val (to, subject, body) = delivered()
    assertEquals((a.getEmail, "Your password"), (to, subject))
    assertTrue(body.contains(a.getEmail + ": secret") && body.contains(b.getEmail + ": secret"))
    // An empty list is refused with IllegalArgumentException.
    try { mailer.sendPasswordMail(List[Visitor]()); fail() } catch { case e: IllegalArgumentException => }
  }

  @Test def orderReceivedMailListsTheDownloadUrlsOfItsItemsOnly() {
    val units = Catalogue.product(5, 5).getUnits
    val download = Orders.item(units.get(0), 1)
    // Only the first item has a download_url attribute, so only its URL may appear.
    download.setAttributes(java.util.Arrays.asList(
      new AttributeValue(0, Catalogue.query.findAttributeByName("download_url"), "http://localhost/d/1.zip")))
    val v = register()
    val id = Orders.service.createOrder(Orders.order(v, download, Orders.item(units.get(1), 1)))
    mailer.sendOrderReceivedMail(id)
    val (to, subject, body) = delivered()
    assertEquals((v.getEmail, "We received your order " + id), (to, subject))
    // The exact line layout of the text part, which works because delivered() turned CRLF into LF.
    assertTrue(body.contains("we received your order " + id + ".\nYour downloads:\nhttp://localhost/d/1.zip\n"))
    assertTrue(body.contains("<li><a href=\"http://localhost/d/1.zip\">"))

    mailer.sendOrderReceivedMail(Orders.saved().getId)
    // An order whose items have no download URL leaves the downloads section out.
    assertFalse(delivered()._3.contains("downloads"))
  }

  @Test def orderProcessedMailGoesToTheAddressGiven() {
    val o = Orders.saved()
    val email = unique("p") + "@example.com"
    mailer.sendOrderProcessedMail(email, o)
    val (to, subject, body) = delivered()
    assertEquals((email, "Your order " + o.getId + " has been processed"), (to, subject))
    assertTrue(body.contains("<p>Your order " + o.getId + " has been processed and is on its way.</p>"))
  }

  @Test def aMissingTemplateOrADownServerArrivesAsMailSendException() {
    val v = register()
    WebApp.rolledBack {
      // The Register template is deleted inside rolledBack, so sending fails and the deletion is
      // then undone.
      visitorUpdate.deleteVisitorEmailTemplate(visitorQuery.findVisitorEmailTemplateByName("Register").getId)
      try { mailer.sendRegistrationMail(v); fail() } catch { case e: MailSendException => }
    }
    smtp.stop()
    // With the server stopped, sending fails as MailSendException as well.
    try { mailer.sendRegistrationMail(v); fail() } catch { case e: MailSendException => }
  }
}
