/*
 * Checked base for the interpreter errors in these files; it extends Exception, so callers must
 * catch or declare it.
 */
package org.cs8803.interpreter.exceptions;

public class InterpreterRuntimeException extends Exception {
	
	private static final long serialVersionUID = 1L;

	public InterpreterRuntimeException(String message) {
		super(message);
	}

	public InterpreterRuntimeException(String message, Throwable err) {
		super(message, err);
	}
}
