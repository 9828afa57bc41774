/*
 * Scalar int variable passed size 0; its value starts at 0 and is protected so that
 * IntegerConstant can assign it without setValue.
 */
package org.cs8803.interpreter.variables;

import org.cs8803.interpreter.Variable;
import org.cs8803.interpreter.VariableType;

public class IntegerVariable extends Variable {

	protected int value;

	public IntegerVariable(String name) {
		super(name, 0);
		type = VariableType.Integer;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

}
