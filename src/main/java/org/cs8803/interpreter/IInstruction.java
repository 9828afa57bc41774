package org.cs8803.interpreter;

import org.cs8803.interpreter.exceptions.InstructionExecutionException;

/**
 * A command to be executed by the interpreter.
 */
public interface IInstruction {
    /**
     * The returned string tells Function what to do next: null, empty, ":" plus a variable name,
     * or a label.
     */
    String execute(
            VariableStore variables,
            FunctionStore functions) throws InstructionExecutionException;
}
