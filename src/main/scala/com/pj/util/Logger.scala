/*
 * Gives mixers a log named for their runtime class, created lazily.
 */
package com.pj.util

import org.apache.commons.logging.LogFactory

trait Logger {

  lazy val log = LogFactory.getLog(getClass)
}
