/*
 * Read-only integer named by its decimal text, so IntegerConstant(5) is named "5". The constructor
 * writes the field directly because setValue always throws.
 */
package org.cs8803.interpreter.variables;

public class IntegerConstant extends IntegerVariable {
	
	public IntegerConstant(int value) {
		super(Integer.toString(value));
		this.value = value;
	}

	@Override
	public void setValue(int value) {
		throw new UnsupportedOperationException("Cannot change a contant's value!");
	}


}
