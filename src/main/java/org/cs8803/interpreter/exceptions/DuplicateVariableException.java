/*
 * Signals that a variable name is declared more than once; the message is "Duplicate variable"
 * followed by the name, and a cause may be attached.
 */
package org.cs8803.interpreter.exceptions;

public class DuplicateVariableException extends InterpreterRuntimeException {

	private static final long serialVersionUID = 1L;

	public DuplicateVariableException(String name) {
		super(createExceptionMessage(name));
	}

	public DuplicateVariableException(String name, Throwable err) {
		super(createExceptionMessage(name), err);
	}
	
	private static String createExceptionMessage(String name) {
		return String.format("Duplicate variable %s", name);
	}
}
