/*
 * Signals a call to a function name that has no declaration; the message is "Undeclared function"
 * followed by the name, and a cause may be attached.
 */
package org.cs8803.interpreter.exceptions;

public class UndeclaredFunctionException extends InterpreterRuntimeException {

	private static final long serialVersionUID = 1L;

	public UndeclaredFunctionException(String name) {
		super(createExceptionMessage(name));
	}

	public UndeclaredFunctionException(String name, Throwable err) {
		super(createExceptionMessage(name), err);
	}
	
	private static String createExceptionMessage(String name) {
		return String.format("Undeclared function %s", name);
	}
}
