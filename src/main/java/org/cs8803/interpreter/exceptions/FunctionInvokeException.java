/*
 * Reports a failure inside a named function; the built-in functions here throw it with their
 * argument count or type error as the cause.
 */
package org.cs8803.interpreter.exceptions;

public class FunctionInvokeException extends InterpreterRuntimeException {

	private static final long serialVersionUID = 1L;

	public FunctionInvokeException(String name) {
		super(createExceptionMessage(name));
	}

	public FunctionInvokeException(String name, Throwable err) {
		super(createExceptionMessage(name), err);
	}
	
	private static String createExceptionMessage(String name) {
		return String.format("Exception in %s", name);
	}
}
