/*
 * Decides which log4j events fire a send, with gaps that double. From a fresh or reset state it
 * fires on events 1, 3, 7, 15 and so on.
 */
package com.elneren.log

import org.apache.log4j.spi.TriggeringEventEvaluator
import org.apache.log4j.spi.LoggingEvent

class ExponentialBackoffTriggeringEventEvaluator extends TriggeringEventEvaluator {
	var count = 0
	var eventTriggerCount = 1

	def isTriggeringEvent(event: LoggingEvent): Boolean = {
		count += 1;
		// With eventTriggerCount at 2, the first event after a trigger gives count 1 (false) and
		// the next gives count 2 (true), which raises the threshold to 4.
		if (count >= eventTriggerCount) {
			eventTriggerCount *= 2
			count = 0
			true
		} else {
			false
		}
	}

	def reset() {
		count = 0
		eventTriggerCount = 1
	}
}
