/*
 * Implements a conditional jump: execute resolves both operand names in the VariableStore, then
 * performComparison rejects array operands and dispatches on the integer/float type pair to one of
 * three comparison helpers. The result is the stored label when the comparison holds and
 * NEXT_INSTRUCTION otherwise. Lookup failures and type or comparison errors are all rethrown as
 * InstructionExecutionException carrying this instruction's line, so callers see a single
 * exception type.
 */
package org.cs8803.interpreter.instructions;

import org.cs8803.interpreter.Comparison;
import org.cs8803.interpreter.FunctionStore;
import org.cs8803.interpreter.Instruction;
import org.cs8803.interpreter.Variable;
import org.cs8803.interpreter.VariableStore;
import org.cs8803.interpreter.VariableType;
import org.cs8803.interpreter.exceptions.IllegalTypeException;
import org.cs8803.interpreter.exceptions.InstructionExecutionException;
import org.cs8803.interpreter.exceptions.UndeclaredVariableException;
import org.cs8803.interpreter.variables.FloatVariable;
import org.cs8803.interpreter.variables.IntegerVariable;

public class BranchInstruction extends Instruction {

	/**
	 * The comparison kind, operand names and target label are fixed at construction, but the names
	 * are resolved only when execute runs, so each execution compares the variables' current
	 * values.
	 */
	private final Comparison comparison;
	private final String leftOperand;
	private final String rightOperand;
	private final String label;

	public BranchInstruction(int line, Comparison comparison, String leftOperand, String rightOperand, String label) {
		super(line);
		this.comparison = comparison;
		this.leftOperand = leftOperand;
		this.rightOperand = rightOperand;
		this.label = label;
	}

	@Override
	public String execute(VariableStore variables, FunctionStore functions) throws InstructionExecutionException {
		Variable leftVariable, rightVariable;
		// Both names are resolved before any type check, so an undeclared operand is reported even
		// when the other operand is an array.
		try {
			leftVariable = variables.obtainVariable(leftOperand);
			rightVariable = variables.obtainVariable(rightOperand);
		} catch (UndeclaredVariableException e) {
			throw new InstructionExecutionException(getLine(), e);
		}

		// Catching Exception wraps both the IllegalTypeException for array operands and the
		// IllegalArgumentException from an unhandled comparison.
		try {
			return performComparison(comparison, leftVariable, rightVariable, label);
		} catch (Exception e) {
			throw new InstructionExecutionException(getLine(), e);
		}
	}

	private String performComparison(Comparison comparison, Variable leftVariable, Variable rightVariable, String label)
			throws IllegalTypeException {
		// Arrays cannot be compared; the left operand is checked first, so when both are arrays
		// the exception names the left one.
		if (leftVariable.getVariableType() == VariableType.IntegerArray ||
				leftVariable.getVariableType() == VariableType.FloatArray) {
			throw new IllegalTypeException(leftVariable);
		} else if (rightVariable.getVariableType() == VariableType.IntegerArray ||
				rightVariable.getVariableType() == VariableType.FloatArray) {
			throw new IllegalTypeException(rightVariable);
		}

		boolean value = false;

		if (leftVariable.getVariableType() == VariableType.Integer && 
				rightVariable.getVariableType() == VariableType.Integer) {
			value = performIntegerComparison(comparison, ((IntegerVariable)leftVariable).getValue(), ((IntegerVariable)rightVariable).getValue());
		} else if (leftVariable.getVariableType() == VariableType.Integer &&
				rightVariable.getVariableType() == VariableType.Float) {
			value = performMixedComparison(comparison, ((IntegerVariable)leftVariable).getValue(), ((FloatVariable)rightVariable).getValue(), false);
		} else if (leftVariable.getVariableType() == VariableType.Float &&
				rightVariable.getVariableType() == VariableType.Integer) {
			// For a Float left and an Integer right, the integer is passed first and swapped is
			// true. For example, 2.5 > 2 calls performMixedComparison(GreaterThan, 2, 2.5f, true),
			// which evaluates 2.5f > 2 and so keeps the original operand order.
			value = performMixedComparison(comparison, ((IntegerVariable)rightVariable).getValue(), ((FloatVariable)leftVariable).getValue(), true);
		} else if (leftVariable.getVariableType() == VariableType.Float &&
				rightVariable.getVariableType() == VariableType.Float) {
			value = performFloatComparison(comparison, ((FloatVariable)leftVariable).getValue(), ((FloatVariable)rightVariable).getValue());
		}

		return value ? label : NEXT_INSTRUCTION;
	}

	@SuppressWarnings("incomplete-switch")
	private boolean performIntegerComparison(Comparison comparison, int leftValue, int rightValue) {
		switch (comparison) {
		case Equal:
			return leftValue == rightValue;
		case NotEqual:
			return leftValue != rightValue;
		case GreaterThan:
			return leftValue > rightValue;
		case LessThan:
			return leftValue < rightValue;
		case GreaterThanOrEqual:
			return leftValue >= rightValue;
		case LessThanOrEqual:
			return leftValue <= rightValue;
		}

		// Reached only for a Comparison constant that has no case above.
		throw new IllegalArgumentException("comparison");
	}

	@SuppressWarnings("incomplete-switch")
	private boolean performMixedComparison(Comparison comparison, int leftValue, float rightValue, boolean swapped) {
		switch (comparison) {
		case Equal:
			return leftValue == rightValue;
		case NotEqual:
			return leftValue != rightValue;
		case GreaterThan:
			return swapped ? rightValue > leftValue : leftValue > rightValue;
		case LessThan:
			return swapped ? rightValue < leftValue : leftValue < rightValue;
		case GreaterThanOrEqual:
			return swapped ? rightValue >= leftValue : leftValue >= rightValue;
		case LessThanOrEqual:
			return swapped ? rightValue <= leftValue : leftValue <= rightValue;
		}

		throw new IllegalArgumentException("comparison");
	}


	@SuppressWarnings("incomplete-switch")
	private boolean performFloatComparison(Comparison comparison, float leftValue, float rightValue) {
		switch (comparison) {
		case Equal:
			return leftValue == rightValue;
		case NotEqual:
			return leftValue != rightValue;
		case GreaterThan:
			return leftValue > rightValue;
		case LessThan:
			return leftValue < rightValue;
		case GreaterThanOrEqual:
			return leftValue >= rightValue;
		case LessThanOrEqual:
			return leftValue <= rightValue;
		}

		throw new IllegalArgumentException("comparison");
	}

}
