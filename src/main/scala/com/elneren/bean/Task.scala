/*
 * Tracks a job's type, running and finished flags, completion percentage and seconds remaining,
 * with id, audit dates, userId and name mixed in from the Has traits.
 */
package com.elneren.bean

import scala.beans.BeanProperty

class Task(
		// userId comes from HasUser
        @BeanProperty var taskType: String,
        @BeanProperty var isRunning: Boolean,
        @BeanProperty var isFinished: Boolean,
        @BeanProperty var completedPct: Float,
        @BeanProperty var secondsRemaining: Long
) extends HasId with HasDatetimeAudit with HasUser with HasName {

	// No args constructor
	def this() = this(
	                 taskType = null,
	                 isRunning = false,
	                 isFinished = false,
	                 completedPct = 0f,
	                 secondsRemaining = 0l
	         )
}
