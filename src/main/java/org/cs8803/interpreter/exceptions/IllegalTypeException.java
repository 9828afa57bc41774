/*
 * Reports a value whose type a function or operation does not accept, and describes that value's
 * type in the message.
 */
package org.cs8803.interpreter.exceptions;

import org.cs8803.interpreter.Variable;
import org.cs8803.interpreter.VariableType;
import org.cs8803.interpreter.variables.FloatConstant;
import org.cs8803.interpreter.variables.IntegerConstant;

public class IllegalTypeException extends InterpreterRuntimeException {

	private static final long serialVersionUID = 1L;

	public IllegalTypeException(Variable variable) {
		super(createExceptionMessage(variable));
	}

	public IllegalTypeException(Variable variable, Throwable err) {
		super(createExceptionMessage(variable), err);
	}
	
	private static String createExceptionMessage(Variable variable) {
		return String.format("Illegal type %s", createTypeString(variable));
	}
	
	/**
	 * Arrays are tested first and report their element type and size, so an integer array of size
	 * 10 reads "integer array of size 10". Integer and float constants are then matched with
	 * instanceof, ahead of the general case.
	 */
	private static String createTypeString(Variable variable) {
		if (variable.getVariableType() == VariableType.IntegerArray || variable.getVariableType() == VariableType.FloatArray) {
			return String.format("%s array of size %d", 
					variable.getVariableType() == VariableType.IntegerArray ? "integer" : "float",
					variable.getSize());
		} else if (variable instanceof IntegerConstant) {
			return "integer constant";
		} else if (variable instanceof FloatConstant) {
			return "float constant";
		} else {
			// Any other variable is described by the lower-cased string form of its type.
			return variable.getVariableType().toString().toLowerCase();
		}
	}
}
