/*
 * Gives each mixing class a Commons Logging log named after its runtime class.
 */
package com.elneren.util

import org.apache.commons.logging.LogFactory

trait Logger {
  lazy val log = LogFactory.getLog(this.getClass())
}
