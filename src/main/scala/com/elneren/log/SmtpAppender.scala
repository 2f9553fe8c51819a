/*
 * An SMTP log appender that mails on a backoff schedule through the evaluator. A single-thread
 * timer also flushes any buffered events every maxDelay units, with the first run one unit after
 * start, and then resets the backoff. close() stops the timer before closing the appender.
 */
package com.elneren.log

import org.apache.log4j.net.SMTPAppender
import scala.beans.BeanProperty
import java.util.concurrent._

class SmtpAppender(
		@BeanProperty var maxDelay: Long, 
		@BeanProperty var maxDelayUnit: TimeUnit) extends SMTPAppender {
	def this() = this(1, TimeUnit.MINUTES)
	
	val _evaluator = new ExponentialBackoffTriggeringEventEvaluator
	setEvaluator(_evaluator)
	val pool = Executors.newScheduledThreadPool(1)
	pool.scheduleAtFixedRate(new Runnable() {
		def run() {
			if (cb.length() > 0) {
				// Locks the appender, as log4j's doAppend does, so a flush cannot interleave with
				// an event being appended.
				SmtpAppender.this.synchronized {
					sendBuffer()
					_evaluator.reset()
				}
			}
		}
	}, 1, maxDelay, maxDelayUnit)
	override def close() {
		pool.shutdown()
		super.close()
	}
}
