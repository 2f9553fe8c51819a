/**
 * Captures duplicate LoggingEvent's.
 */
package com.elneren.log

import org.apache.log4j.spi._
import org.apache.log4j.{AppenderSkeleton, Category, Priority, Level}

/**
 * Builds a LoggingEvent from the original's logger, level, message, thread, throwable, NDC,
 * location and properties. It keeps the original in loggingEvent so that events judged to repeat
 * it can be attached with add.
 */
class DuplicateLoggingEvent(val loggingEvent: LoggingEvent) extends LoggingEvent(
	loggingEvent.getFQNOfLoggerClass(),
	loggingEvent.getLogger(),
	loggingEvent.getTimeStamp(),
	loggingEvent.getLevel(),
	loggingEvent.getMessage(),
	loggingEvent.getThreadName(),
	loggingEvent.getThrowableInformation(),
	loggingEvent.getNDC(),
	loggingEvent.getLocationInformation(),
	loggingEvent.getProperties) {
	/**
	 * Each auxiliary constructor first builds a plain LoggingEvent from the log4j arguments and
	 * then wraps it through the primary constructor.
	 */
	def this(fqnOfCategoryClass: String, logger: Category, level: Priority, message: AnyRef, throwable: Throwable) {
		this(new LoggingEvent(fqnOfCategoryClass, logger, level, message, throwable))
	}

	def this(fqnOfCategoryClass: String, logger: Category, timestamp: Long, level: Priority, message: AnyRef, throwable: Throwable) {
		this(new LoggingEvent(fqnOfCategoryClass, logger, timestamp, level, message, throwable))
	}

	def this(fqnOfCategoryClass: String, logger: Category, timestamp: Long, level: Level, message: AnyRef, threadName: String, throwable: ThrowableInformation, ndc: String, info: LocationInfo, properties: java.util.Map[AnyRef, AnyRef]) {
		this(new LoggingEvent(fqnOfCategoryClass, logger, timestamp, level, message, threadName, throwable, ndc, info, properties))
	}

	/**
	 * Starts empty, and each call to add appends an event in arrival order. Repeats of the same
	 * event are kept.
	 */
	var dups = collection.mutable.Buffer[LoggingEvent]()

	def add(loggingEvent: LoggingEvent) {
		dups += loggingEvent
	}
}

/**
 * Adds no members to AppenderSkeleton.
 */
trait DuplicateAppender extends AppenderSkeleton
