/*
 * Signals a call made with the wrong number of arguments, optionally wrapping a cause.
 */
package org.cs8803.interpreter.exceptions;

public class ArgumentCountException extends InterpreterRuntimeException {

	private static final long serialVersionUID = 1L;

	public ArgumentCountException(int expected, int received) {
		super(createExceptionMessage(expected, received));
	}

	public ArgumentCountException(int expected, int received, Throwable err) {
		super(createExceptionMessage(expected, received), err);
	}
	
	/**
	 * With expected 1 and received 0, this yields "Invalid argument count: expected 1, received
	 * 0".
	 */
	private static String createExceptionMessage(int expected, int received) {
		return String.format("Invalid argument count: expected %d, received %d", 
				expected, received);
	}
}
