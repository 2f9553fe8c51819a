/*
 * Unchecked exception whose message carries the text that failed to parse.
 */
package com.pj.attribute;

public class MalformedAttributeException extends RuntimeException {
	public MalformedAttributeException(String message) {
		super(message);
	}
}
