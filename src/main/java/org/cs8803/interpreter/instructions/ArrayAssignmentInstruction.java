/*
 * Fills the first N elements of an integer or float array with one value, where the array, the
 * count N and the value are each given by a name that the VariableStore resolves when the
 * instruction runs. execute resolves all three names before anything else, so an undeclared name
 * fails before any element is touched. assignValues then checks the types and runs the fill loop
 * that matches the array and value types. Failures from lookup, type checks or element writes are
 * rethrown as InstructionExecutionException carrying this instruction's line.
 */
package org.cs8803.interpreter.instructions;

import org.cs8803.interpreter.FunctionStore;
import org.cs8803.interpreter.Instruction;
import org.cs8803.interpreter.Variable;
import org.cs8803.interpreter.VariableStore;
import org.cs8803.interpreter.VariableType;
import org.cs8803.interpreter.exceptions.IllegalTypeException;
import org.cs8803.interpreter.exceptions.IndexOutOfBoundsException;
import org.cs8803.interpreter.exceptions.InstructionExecutionException;
import org.cs8803.interpreter.exceptions.InvalidCastException;
import org.cs8803.interpreter.exceptions.UndeclaredVariableException;
import org.cs8803.interpreter.variables.FloatArrayVariable;
import org.cs8803.interpreter.variables.FloatConstant;
import org.cs8803.interpreter.variables.FloatVariable;
import org.cs8803.interpreter.variables.IntegerArrayVariable;
import org.cs8803.interpreter.variables.IntegerConstant;
import org.cs8803.interpreter.variables.IntegerVariable;

/**
 * Instruction for assigning an arrays elements to a single value.
 *
 **/
public class ArrayAssignmentInstruction extends Instruction
{
    private final String arrayName;
    /**
     * Holds a variable name, not a literal count; it must resolve to an Integer variable, whose
     * value is read only when the instruction executes.
     */
    private final String arraySize;
    private final String value;

    /**
     * Construct an instruction.
     *
     * @param line line number
     *
     * @param arrayName array to populate
     *
     * @param arraySize number of elements to set
     *
     * @param value value to populate all elements with
     */
    public ArrayAssignmentInstruction(int line, String arrayName, String arraySize, String value)
    {
        super(line);

        this.arrayName = arrayName;
        this.arraySize = arraySize;
        this.value     = value;
    }

    public String execute(VariableStore variables, FunctionStore functions) throws InstructionExecutionException
    {
        Variable arrayVariable;
        Variable sizeVariable;
        Variable valueVariable;

        try
        {
            arrayVariable = variables.obtainVariable(arrayName);
            sizeVariable = variables.obtainVariable(arraySize);
            valueVariable = variables.obtainVariable(value);
        }
        catch (UndeclaredVariableException e)
        {
            // Wrapping with getLine() lets the caller report which source line named the
            // undeclared variable.
            throw new InstructionExecutionException(getLine(), e);
        }

        try
        {
            // Type checks run before the first element is written. A failure inside a fill loop
            // leaves elements 0 to elementIndex-1 already set.
            assignValues(arrayVariable, sizeVariable, valueVariable);
        }
        catch (InvalidCastException | IllegalTypeException | IndexOutOfBoundsException e)
        {
            throw new InstructionExecutionException(getLine(), e);
        }

        // Control always continues with the following instruction; this instruction never jumps.
        return NEXT_INSTRUCTION;
    }

    private void assignValues(Variable arrayVariable, Variable sizeVariable, Variable valueVariable) throws IllegalTypeException, InvalidCastException, IndexOutOfBoundsException
    {
        // Array must be of integer or float type
        if (arrayVariable.getVariableType() != VariableType.IntegerArray && arrayVariable.getVariableType() != VariableType.FloatArray)
        {
            throw new IllegalTypeException(arrayVariable);
        }

        // size must be an integer
        if (sizeVariable.getVariableType() != VariableType.Integer)
        {
            throw new IllegalTypeException(sizeVariable);
        }

        int elementIndex;

        // Three type pairs are accepted: int into an int array, float into a float array, and int
        // into a float array; anything else reaches the final else.
        if ((arrayVariable.getVariableType() == VariableType.IntegerArray) && (valueVariable.getVariableType() == VariableType.Integer))
        {
            int value = ((IntegerVariable)valueVariable).getValue();
            int size = ((IntegerVariable)sizeVariable).getValue();

            // A size of zero or below writes nothing and still succeeds; with size 5 on a
            // 3-element array, elements 0 to 2 are written before setValue rejects index 3.
            for (elementIndex = 0; elementIndex < size; ++elementIndex)
            {
                ((IntegerArrayVariable) arrayVariable).setValue(elementIndex, value);
            }
        }
        else if ((arrayVariable.getVariableType() == VariableType.FloatArray) && (valueVariable.getVariableType() == VariableType.Float))
        {
            float value = ((FloatVariable)valueVariable).getValue();
            int size = ((IntegerVariable)sizeVariable).getValue();

            for (elementIndex = 0; elementIndex < size; ++elementIndex)
            {
                ((FloatArrayVariable) arrayVariable).setValue(elementIndex, value);
            }
        }
        else if ((arrayVariable.getVariableType() == VariableType.FloatArray) && (valueVariable.getVariableType() == VariableType.Integer))
        {
            // The int value is handed to the float array's setValue, so the array holds it as a
            // float; through that conversion a large int such as 16777217 is stored as 16777216.
            int value = ((IntegerVariable)valueVariable).getValue();
            int size = ((IntegerVariable)sizeVariable).getValue();

            for (elementIndex = 0; elementIndex < size; ++elementIndex)
            {
                ((FloatArrayVariable) arrayVariable).setValue(elementIndex, value);
            }
        }
        else
        {
            // Reached for a float value into an int array, or for a value that is itself an array;
            // the exception pairs a new zero constant of the array's element type with the value
            // variable.
            throw new InvalidCastException(arrayVariable.getVariableType() == VariableType.IntegerArray ? new IntegerConstant(0) : new FloatConstant(0.0F), valueVariable);
        }
    }
}
