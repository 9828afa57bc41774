/*
 * Built-in "printf" function that prints one numeric argument to standard output with eight
 * decimal places and returns null, meaning no value.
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
import org.cs8803.interpreter.variables.FloatVariable;
import org.cs8803.interpreter.variables.IntegerVariable;

public class PrintFloatFunction extends Function {

	public PrintFloatFunction() {
		super("printf", new ArrayList<>(), new ArrayList<>(),
				new HashMap<>(), new ArrayList<>(), 
				VariableType.Void);
	}
	
	@Override
	public Variable invoke(List<Variable> arguments, FunctionStore functions) throws FunctionInvokeException {
		try {
			// Failures are wrapped in FunctionInvokeException named "printf", with the count or
			// type error as the cause.
			checkArguments(arguments);
		} catch (ArgumentCountException | IllegalTypeException e) {
			throw new FunctionInvokeException("printf", e);
		}

		// the argument will be either a float or a integer variable
		if (arguments.get(0).getVariableType() == VariableType.Float) {
			float value = ((FloatVariable) arguments.get(0)).getValue();
			// %.8f formats with the default locale, so the decimal separator may be a comma; 2.5
			// prints as 2.50000000.
			System.out.printf("%.8f\n", value);
		} else {
			int value = ((IntegerVariable) arguments.get(0)).getValue();
			// Integers are widened to float first, so magnitudes above 2^24 can lose precision; 3
			// prints as 3.00000000.
			System.out.printf("%.8f\n", (float) value);
		}
		return null;
		
	}

	private void checkArguments(List<Variable> arguments) throws ArgumentCountException, IllegalTypeException {
		// check argument size
		if (arguments.size() != 1) {
			throw new ArgumentCountException(1, arguments.size());
		}
		
		// check argument type
		VariableType type = arguments.get(0).getVariableType();
		// Unlike printi, this accepts integer arguments as well as floats; any other type is
		// rejected.
		if (type != VariableType.Float && type != VariableType.Integer) {
			throw new IllegalTypeException(arguments.get(0));
		}
	}

}
