/*
 * Reports a failure while executing an instruction. The message holds only "on line N", so details
 * come from the wrapped cause when one is given.
 */
package org.cs8803.interpreter.exceptions;

public class InstructionExecutionException extends InterpreterRuntimeException {

	private static final long serialVersionUID = 1L;

	public InstructionExecutionException(int line) {
		super(createExceptionMessage(line));
	}

	public InstructionExecutionException(int line, Throwable err) {
		super(createExceptionMessage(line), err);
	}
	
	private static String createExceptionMessage(int line) {
		return String.format("on line %d", line);
	}
}
