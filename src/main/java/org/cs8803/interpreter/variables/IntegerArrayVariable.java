/*
 * Fixed-size int array variable whose elements start at 0, with a bounds check on every indexed
 * read and write.
 */
package org.cs8803.interpreter.variables;

import org.cs8803.interpreter.Variable;
import org.cs8803.interpreter.VariableType;
import org.cs8803.interpreter.exceptions.IndexOutOfBoundsException;

public class IntegerArrayVariable extends Variable {

	private int[] values;

	public IntegerArrayVariable(String name, int size) {
		super(name, size);
		values = new int[size];
		type = VariableType.IntegerArray;
	}

	public int getValue(int index) throws IndexOutOfBoundsException {
		// Valid indices run from 0 to size - 1; any other index throws the interpreter's own
		// IndexOutOfBoundsException, not java.lang's.
		if (index < 0 || index >= values.length) {
			throw new IndexOutOfBoundsException(index);
		}

		return values[index];
	}

	public void setValue(int index, int value) throws IndexOutOfBoundsException {
		if (index < 0 || index >= values.length) {
			throw new IndexOutOfBoundsException(index);
		}

		values[index] = value;
	}

}
