/*
 * Returns a marker string instead of a label: null when no variable name was given, otherwise a
 * colon followed by the resolved variable's name, so variable result yields ":result".
 */
package org.cs8803.interpreter.instructions;

import org.cs8803.interpreter.FunctionStore;
import org.cs8803.interpreter.Instruction;
import org.cs8803.interpreter.Variable;
import org.cs8803.interpreter.VariableStore;
import org.cs8803.interpreter.exceptions.InstructionExecutionException;
import org.cs8803.interpreter.exceptions.UndeclaredVariableException;

public class ReturnInstruction extends Instruction {

	private final String variable;

	public ReturnInstruction(int line, String variable) {
		super(line);
		this.variable = variable;
	}

	@Override
	public String execute(VariableStore variables, FunctionStore functions) throws InstructionExecutionException {
		// Null and empty names are treated alike and return null.
		if (variable == null || variable.equals("")) {
			return null;
		}
	
		Variable resultVariable;
		try {
			// Resolving the name first turns an undeclared variable into an
			// InstructionExecutionException with this line.
			resultVariable = variables.obtainVariable(variable);
		} catch (UndeclaredVariableException e) {
			throw new InstructionExecutionException(getLine(), e);
		}

		return String.format(":%s", resultVariable.getName());
	}

}
