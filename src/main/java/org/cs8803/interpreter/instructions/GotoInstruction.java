/*
 * Unconditional jump: execute ignores both stores and always returns the label given at
 * construction, without looking it up.
 */
package org.cs8803.interpreter.instructions;

import org.cs8803.interpreter.FunctionStore;
import org.cs8803.interpreter.Instruction;
import org.cs8803.interpreter.VariableStore;
import org.cs8803.interpreter.exceptions.InstructionExecutionException;

public class GotoInstruction extends Instruction {

	private final String label;

	public GotoInstruction(int line, String label) {
		super(line);
		this.label = label;
	}

	@Override
	public String execute(VariableStore variables, FunctionStore functions) throws InstructionExecutionException {
		return label;
	}

}
