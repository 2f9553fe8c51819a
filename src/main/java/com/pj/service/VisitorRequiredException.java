/*
 * Unchecked exception with an optional message; the no-argument form leaves the message null.
 */
package com.pj.service;

public class VisitorRequiredException extends RuntimeException {
	public VisitorRequiredException() {
	}
	public VisitorRequiredException(String message) {
		super(message);
	}
}
