/*
 * Read-only float named by its own text, so 1.5f is named "1.5". The constructor sets the field
 * directly because setValue always throws.
 */
package org.cs8803.interpreter.variables;

public class FloatConstant extends FloatVariable {

	public FloatConstant(float value) {
		super(Float.toString(value));
		this.value = value;
	}

	@Override
	public void setValue(float value) {
		throw new UnsupportedOperationException("Cannot change a contant's value!");
	}

}
