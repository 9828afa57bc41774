/*
 * Signals use of a variable name that has no declaration; the message is "Undeclared variable"
 * followed by the name, and a cause may be attached.
 */
package org.cs8803.interpreter.exceptions;

public class UndeclaredVariableException extends InterpreterRuntimeException {

	private static final long serialVersionUID = 1L;

	public UndeclaredVariableException(String name) {
		super(createExceptionMessage(name));
	}

	public UndeclaredVariableException(String name, Throwable err) {
		super(createExceptionMessage(name), err);
	}
	
	private static String createExceptionMessage(String name) {
		return String.format("Undeclared variable %s", name);
	}
}
