/*
 * Built-in "exit" function that checks for a single integer argument and ends the running process
 * with that value as its exit status.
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
import org.cs8803.interpreter.variables.IntegerVariable;

public class ExitFunction extends Function {

	/**
	 * Empty collections and a Void return type are passed to Function; argument handling for this
	 * class happens in invoke.
	 */
	public ExitFunction() {
		super("exit", new ArrayList<>(), new ArrayList<>(),
				new HashMap<>(), new ArrayList<>(), 
				VariableType.Void);
	}
	
	@Override
	public Variable invoke(List<Variable> arguments, FunctionStore functions) throws FunctionInvokeException {
		try {
			// Count and type failures are wrapped in FunctionInvokeException, so callers see which
			// built-in failed, with the detail kept as the cause.
			checkArguments(arguments);
		} catch (ArgumentCountException | IllegalTypeException e) {
			throw new FunctionInvokeException("exit", e);
		}
		
		// This cast assumes a variable of type Integer is an IntegerVariable; checkArguments has
		// already ruled out every other type.
		int value = ((IntegerVariable) arguments.get(0)).getValue();
		
		// terminates the whole process with the given exit code
		System.exit(value);
		// Not reached after System.exit, but the compiler requires a return.
		return null;
	}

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
