package org.w3c.util;

/**
 * The InvalidDateException is thrown when a date is
 * invalid.
 */

public class InvalidDateException extends RuntimeException
{

	/**
	 * Constructs a InvalidDateException
	 *
	 * @param s The exception message
	 */

	public InvalidDateException(String s)
	{
		// Unchecked, so callers need not declare it.
		super(s);
	}

}
