/*
 * Reports an out-of-range index and puts the offending value in the message. Its simple name
 * matches java.lang.IndexOutOfBoundsException, so code outside this package must import it
 * explicitly.
 */
package org.cs8803.interpreter.exceptions;

public class IndexOutOfBoundsException extends InterpreterRuntimeException {

	private static final long serialVersionUID = 1L;

	public IndexOutOfBoundsException(int index) {
		super(createExceptionMessage(index));
	}

	public IndexOutOfBoundsException(int index, Throwable err) {
		super(createExceptionMessage(index), err);
	}
	
	private static String createExceptionMessage(int index) {
		return String.format("Index out of bounds %d", index);
	}
}
