/*
 * Signals a reference to a label that was never declared; the message is "Undeclared label"
 * followed by the name, with an optional cause.
 */
package org.cs8803.interpreter.exceptions;

public class UndeclaredLabelException extends InterpreterRuntimeException {

	private static final long serialVersionUID = 1L;

	public UndeclaredLabelException(String name) {
		super(createExceptionMessage(name));
	}

	public UndeclaredLabelException(String name, Throwable err) {
		super(createExceptionMessage(name), err);
	}
	
	private static String createExceptionMessage(String name) {
		return String.format("Undeclared label %s", name);
	}
}
