/*
 * Signals that a function name is declared more than once; the message is "Duplicate function"
 * followed by the name, and a cause may be attached.
 */
package org.cs8803.interpreter.exceptions;

public class DuplicateFunctionException extends InterpreterRuntimeException {

	private static final long serialVersionUID = 1L;

	public DuplicateFunctionException(String name) {
		super(createExceptionMessage(name));
	}

	public DuplicateFunctionException(String name, Throwable err) {
		super(createExceptionMessage(name), err);
	}
	
	private static String createExceptionMessage(String name) {
		return String.format("Duplicate function %s", name);
	}
}
