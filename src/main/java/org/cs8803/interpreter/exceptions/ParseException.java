package org.cs8803.interpreter.exceptions;

public class ParseException extends InterpreterRuntimeException {

	private static final long serialVersionUID = 1L;

	public ParseException(int line, String message) {
		super(createExceptionMessage(line, message));
	}

	public ParseException(int line, String message, Throwable err) {
		super(createExceptionMessage(line, message), err);
	}
	
	/**
	 * Example: line 7 with message "missing ;" gives "Invalid syntax on line 7: missing ;".
	 */
	private static String createExceptionMessage(int line, String message) {
		return String.format("Invalid syntax on line %d: %s", line, message);
	}
}
