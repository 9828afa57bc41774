/*
 * Built-in "not" function that negates one integer logically: zero becomes 1, any other value
 * becomes 0, and the result is returned as a new IntegerConstant.
 */
package org.cs8803.interpreter.functions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.cs8803.interpreter.Function;
import org.cs8803.interpreter.FunctionStore;
import org.cs8803.interpreter.Variable;
import org.cs8803.interpreter.VariableType;
import org.cs8803.interpreter.exceptions.ArgumentCountException;
import org.cs8803.interpreter.exceptions.FunctionInvokeException;
import org.cs8803.interpreter.exceptions.IllegalTypeException;
import org.cs8803.interpreter.variables.IntegerConstant;
import org.cs8803.interpreter.variables.IntegerVariable;

public class NotFunction extends Function {

	public NotFunction() {
		super("not", new ArrayList<>(), new ArrayList<>(),
				new HashMap<>(), new ArrayList<>(), 
				VariableType.Void);
	}
	
	@Override
	public Variable invoke(List<Variable> arguments, FunctionStore functions) throws FunctionInvokeException {
		try {
			// Argument count or type errors are rethrown as FunctionInvokeException naming "not",
			// with the original error as the cause.
			checkArguments(arguments);
		} catch (ArgumentCountException | IllegalTypeException e) {
			throw new FunctionInvokeException("not", e);
		}
		
		int value = ((IntegerVariable) arguments.get(0)).getValue();
		// For example, 0 yields 1, while 5 or -3 yields 0; the argument itself is left unchanged.
		return new IntegerConstant((value == 0) ? 1 : 0);
	}

	/**
	 * Requires exactly one argument whose type is Integer. The count is checked first, so get(0)
	 * never runs on an empty list.
	 */
	private void checkArguments(List<Variable> arguments) throws ArgumentCountException, IllegalTypeException {
		// check argument size
		if (arguments.size() != 1) {
			throw new ArgumentCountException(1, arguments.size());
		}
		
		// check argument type
		if (arguments.get(0).getVariableType() != VariableType.Integer) {
			throw new IllegalTypeException(arguments.get(0));
		}
	}

}
