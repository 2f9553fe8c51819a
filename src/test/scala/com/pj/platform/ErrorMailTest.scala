/*
 * Runs a GreenMail SMTP server on the mail sender's port around each test and reads what log4j
 * mails to it. The first test drives the configured mail appender on the root logger: seven errors
 * give three mails, at the first, third and seventh error, each carrying every error since the
 * previous mail, and info events are never mailed. The second builds its own appender with a
 * one-second timer and checks that an error held back is sent by that timer.
 */
package com.pj.platform

import java.util.concurrent.TimeUnit

import com.icegreen.greenmail.util.{GreenMail, GreenMailUtil, ServerSetup}
import org.apache.log4j.{Level, Logger, PatternLayout}
import org.apache.log4j.spi.LoggingEvent
import org.junit.Assert._
import org.junit.{After, Before, Test}
import org.springframework.mail.javamail.JavaMailSenderImpl

import com.elneren.log.SmtpAppender
import com.pj.WebApp

/** log4j's mail appender (conf/log4j.properties) mails error events at the back-off steps and flushes the rest each minute. */
class ErrorMailTest {
  /** The mail port of the start: max.properties', or -Dmail.port's. */
  lazy val port = WebApp.bean[JavaMailSenderImpl]("mailSender").getPort
  /**
   * Lazy, so the mail sender bean is read only when start first uses the server.
   */
  lazy val server = new GreenMail(new ServerSetup(port, null, "smtp"))
  val log = Logger.getLogger(classOf[ErrorMailTest])

  @Before def start() { server.start() }
  @After def stop() { server.stop() }

  def bodies = server.getReceivedMessages.map(GreenMailUtil.getBody).toSeq

  @Test def errorsAreMailedOnTheFirstThirdAndSeventhEvent() {
    val appender = Logger.getRootLogger.getAppender("mail").asInstanceOf[SmtpAppender]
    appender.setSMTPPort(port)
    // Moving the appender to the test port needs activateOptions again. Resetting the evaluator
    // drops counts from earlier errors, so the back-off starts at this test's first event.
    appender.activateOptions()
    appender._evaluator.reset()
    log.info("not mailed")
    (1 to 7).foreach(i => log.error("failure <" + i + ">"))
    assertEquals(3, bodies.size)
    // The mails hold event 1, then 2–3, then 4–7.
    assertEquals(Seq(Seq(1), Seq(2, 3), Seq(4, 5, 6, 7)),
      bodies.map(b => (1 to 7).filter(i => b.contains("failure <" + i + ">"))))
    assertFalse(bodies.exists(_.contains("not mailed")))
    assertEquals("errors@localhost", server.getReceivedMessages.head.getAllRecipients.head.toString)
  }

  @Test def whatTheBackOffHoldsIsFlushedOnTheTimer() {
    val a = new SmtpAppender(1, TimeUnit.SECONDS)
    a.setSMTPHost("localhost"); a.setSMTPPort(port)
    a.setFrom("shop@localhost"); a.setTo("errors@localhost"); a.setSubject("Shop error")
    a.setLayout(new PatternLayout("%m%n"))
    a.activateOptions()
    try {
      // Events go straight to doAppend; the first is mailed at once and the second is held.
      Seq("first", "second").foreach(m => a.doAppend(new LoggingEvent(null, log, Level.ERROR, m, null)))
      assertEquals(Seq(Seq("first")), bodies.map(b => Seq("first", "second").filter(b.contains)))
      // Waits up to 5 seconds for a second mail, which only the one-second timer can send, since
      // no further event follows.
      assertTrue(server.waitForIncomingEmail(5000, 2))
      assertTrue(bodies(1).contains("second"))
    } finally a.close()
  }
}
