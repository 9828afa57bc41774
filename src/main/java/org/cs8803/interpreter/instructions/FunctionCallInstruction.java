/*
 * Calls a named function from the FunctionStore and optionally stores its result. execute first
 * resolves the function, the optional return variable and every argument name, so any undeclared
 * name aborts before the function runs. performFunctionCall then validates the return variable,
 * invokes the function with the resolved Variable objects, and copies the result into the return
 * variable. Every failure is rethrown as InstructionExecutionException with this instruction's
 * line, and a successful call continues with NEXT_INSTRUCTION.
 */
package org.cs8803.interpreter.instructions;

import java.util.ArrayList;
import java.util.List;

import org.cs8803.interpreter.Function;
import org.cs8803.interpreter.FunctionStore;
import org.cs8803.interpreter.Instruction;
import org.cs8803.interpreter.Variable;
import org.cs8803.interpreter.VariableStore;
import org.cs8803.interpreter.VariableType;
import org.cs8803.interpreter.exceptions.FunctionInvokeException;
import org.cs8803.interpreter.exceptions.IllegalTypeException;
import org.cs8803.interpreter.exceptions.InstructionExecutionException;
import org.cs8803.interpreter.exceptions.InvalidCastException;
import org.cs8803.interpreter.exceptions.UndeclaredFunctionException;
import org.cs8803.interpreter.exceptions.UndeclaredVariableException;
import org.cs8803.interpreter.variables.FloatConstant;
import org.cs8803.interpreter.variables.FloatVariable;
import org.cs8803.interpreter.variables.IntegerConstant;
import org.cs8803.interpreter.variables.IntegerVariable;

public class FunctionCallInstruction extends Instruction {

	private final String functionName;
	private final String returnVariableName;
	/**
	 * Argument variable names, resolved in list order on each execute.
	 */
	private final List<String> arguments;

	public FunctionCallInstruction(int line, String functionName, String returnVariableName, List<String> arguments) {
		super(line);
		this.functionName = functionName;
		this.returnVariableName = returnVariableName;
		this.arguments = arguments;
	}

	@Override
	public String execute(VariableStore variables, FunctionStore functions) throws InstructionExecutionException {
		Function function;
		Variable returnVariable = null;
		List<Variable> variableArguments = new ArrayList<Variable>();
		try {
			function = functions.obtainFunction(functionName);
			// A null or empty name means the call's result is discarded.
			if (returnVariableName != null && !returnVariableName.equals("")) {
				returnVariable = variables.obtainVariable(returnVariableName);
			}
			// The first undeclared argument stops the loop, and no later argument is looked up.
			for (String argument : arguments) {
				Variable variable = variables.obtainVariable(argument);
				variableArguments.add(variable);
			}
		} catch (UndeclaredVariableException | UndeclaredFunctionException e) {
			throw new InstructionExecutionException(getLine(), e);
		}

		try {
			performFunctionCall(functions, function, returnVariable, variableArguments);
		} catch (IllegalTypeException | InvalidCastException | FunctionInvokeException e) {
			throw new InstructionExecutionException(getLine(), e);
		}
		return NEXT_INSTRUCTION;
	}

	private void performFunctionCall(FunctionStore functions, Function function, Variable returnVariable, List<Variable> arguments) throws IllegalTypeException, InvalidCastException, FunctionInvokeException {
		// Arrays and constants are rejected before invoke, so a call with an unusable return
		// variable never runs the function.
		if (returnVariable != null &&
				(returnVariable.getVariableType() == VariableType.IntegerArray ||
				returnVariable.getVariableType() == VariableType.FloatArray ||
				returnVariable instanceof IntegerConstant ||
				returnVariable instanceof FloatConstant)) {
			throw new IllegalTypeException(returnVariable);
		}
		
		Variable returnValue = function.invoke(arguments, functions);
		
		// Without a return variable, the result is ignored, even when it is null.
		if (returnVariable == null) {
			return;
		}

		// A function that returned nothing cannot fill a requested return variable.
		if (returnValue == null && returnVariable != null) {
			throw new InvalidCastException(returnVariable, returnValue);
		}

		// Only same-type copies and Integer-to-Float widening are allowed. For example, returning
		// Float 2.5 into an Integer variable falls to the else branch and throws
		// InvalidCastException.
		if (returnVariable.getVariableType() == VariableType.Integer && returnValue.getVariableType() == VariableType.Integer) {
			// Integer to Integer
			int value = ((IntegerVariable)returnValue).getValue();
			((IntegerVariable)returnVariable).setValue(value);
		} else if (returnVariable.getVariableType() == VariableType.Float && returnValue.getVariableType() == VariableType.Float) {
			// Float to Float
			float value = ((FloatVariable)returnValue).getValue();
			((FloatVariable)returnVariable).setValue(value);
		} else if (returnVariable.getVariableType() == VariableType.Float && returnValue.getVariableType() == VariableType.Integer) {
			// Integer to Float
			int value = ((IntegerVariable)returnValue).getValue();
			((FloatVariable)returnVariable).setValue(value);
		} else {
			throw new InvalidCastException(returnVariable, returnValue);
		}
	}

}
