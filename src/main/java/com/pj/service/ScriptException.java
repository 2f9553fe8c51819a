/*
 * Unchecked wrapper that keeps the underlying failure as its cause and adds nothing else.
 */
package com.pj.service;

public class ScriptException extends RuntimeException {
	public ScriptException(Throwable cause) {
		super(cause);
	}
}
