/*
 * Reports a value that cannot be converted to another type. The message names the source first and
 * the target second, although the constructors take the target first.
 */
package org.cs8803.interpreter.exceptions;

import org.cs8803.interpreter.Variable;
import org.cs8803.interpreter.VariableType;

public class InvalidCastException extends InterpreterRuntimeException {

	private static final long serialVersionUID = 1L;

	public InvalidCastException(Variable target, Variable source) {
		super(createExceptionMessage(target, source));
	}

	public InvalidCastException(Variable target, Variable source, Throwable err) {
		super(createExceptionMessage(target, source), err);
	}
	
	private static String createExceptionMessage(Variable target, Variable source) {
		return String.format("Invalid cast of %s to %s", createTypeString(source), createTypeString(target));
	}
	/**
	 * Arrays include their element type and size, and a null variable reads as "void". A null
	 * source cast to a float array of size 4 therefore gives "Invalid cast of void to float array
	 * of size 4".
	 */
	private static String createTypeString(Variable variable) {
		if (variable != null) {
			if (variable.getVariableType() == VariableType.IntegerArray || variable.getVariableType() == VariableType.FloatArray) {
				return String.format("%s array of size %d", 
						variable.getVariableType() == VariableType.IntegerArray ? "integer" : "float",
						variable.getSize());
			} else {
				return variable.getVariableType().toString().toLowerCase();
			}
		} else {
			return "void";
		}
	}
}
