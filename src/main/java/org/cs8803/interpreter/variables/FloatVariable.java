/*
 * Scalar float variable passed size 0; its value starts at 0.0 and is protected so that
 * FloatConstant can assign it.
 */
package org.cs8803.interpreter.variables;

import org.cs8803.interpreter.Variable;
import org.cs8803.interpreter.VariableType;

public class FloatVariable extends Variable {

	protected float value;

	public FloatVariable(String name) {
		super(name, 0);
		type = VariableType.Float;
	}

	public float getValue() {
		return value;
	}

	public void setValue(float value) {
		this.value = value;
	}

}
