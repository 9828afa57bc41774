/*
 * Writes one value into a single element of an integer or float array, with the array, the index
 * and the value all given as names resolved in the VariableStore at run time. execute resolves
 * every name first. assignValue then checks the array and index types, picks the branch matching
 * the array and value types, and writes one element. Integer values may go into float arrays, but
 * float values are refused for integer arrays. Any lookup, type or element access error is
 * rethrown as InstructionExecutionException with this instruction's line.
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
 * Instruction for storing a variable value to a specific offset
 * into an array.
 *
 **/
public class ArrayStoreInstruction extends Instruction
{
    private final String arrayName;
    /**
     * Names an Integer variable; its value at execution time selects the element.
     */
    private final String index;
    /**
     * The named source is only read, never written, so no constant check is made on it.
     */
    private final String valueName;

    /**
     * Construct a instruction.
     *
     * @param line line number
     *
     * @param arrayName array to store value into
     *
     * @param index index of element in array to store
     *
     * @param valueName value to store
     */
    public ArrayStoreInstruction(int line, String arrayName, String index, String valueName)
    {
        super(line);

        this.arrayName = arrayName;
        this.index     = index;
        this.valueName = valueName;
    }

    public String execute(VariableStore variables, FunctionStore functions) throws InstructionExecutionException
    {
        Variable arrayVariable;
        Variable indexVariable;
        Variable valueVariable;

        try
        {
            arrayVariable = variables.obtainVariable(arrayName);
            indexVariable = variables.obtainVariable(index);
            valueVariable = variables.obtainVariable(valueName);
        }
        catch (UndeclaredVariableException e)
        {
            throw new InstructionExecutionException(getLine(), e);
        }

        try
        {
            assignValue(arrayVariable, indexVariable, valueVariable);
        }
        catch (InvalidCastException | IllegalTypeException | IndexOutOfBoundsException e)
        {
            throw new InstructionExecutionException(getLine(), e);
        }

        // Control always continues with the next instruction.
        return NEXT_INSTRUCTION;
    }

    private void assignValue(Variable arrayVariable, Variable indexVariable, Variable valueVariable) throws IllegalTypeException, InvalidCastException, IndexOutOfBoundsException
    {
        // Array must be of integer or float type
        if ((arrayVariable.getVariableType() != VariableType.IntegerArray) && (arrayVariable.getVariableType() != VariableType.FloatArray))
        {
            throw new IllegalTypeException(arrayVariable);
        }

        // Index must be an integer
        if (indexVariable.getVariableType() != VariableType.Integer)
        {
            throw new IllegalTypeException(indexVariable);
        }

        int elementIndex;

        if (arrayVariable.getVariableType() == VariableType.IntegerArray && valueVariable.getVariableType() == VariableType.Integer)
        {
            // The index value is read only after both type checks pass, so the IntegerVariable
            // cast holds here.
            elementIndex = ((IntegerVariable)indexVariable).getValue();

            int value = ((IntegerVariable)valueVariable).getValue();

            ((IntegerArrayVariable)arrayVariable).setValue(elementIndex, value);
        }
        else if (arrayVariable.getVariableType() == VariableType.FloatArray && valueVariable.getVariableType() == VariableType.Float)
        {
            elementIndex = ((IntegerVariable)indexVariable).getValue();

            float value = ((FloatVariable)valueVariable).getValue();

            ((FloatArrayVariable)arrayVariable).setValue(elementIndex, value);
        }
        else if (arrayVariable.getVariableType() == VariableType.FloatArray && valueVariable.getVariableType() == VariableType.Integer)
        {
            elementIndex = ((IntegerVariable)indexVariable).getValue();

            // The int value goes to the float array's setValue; storing 4 at index 2 leaves
            // element 2 holding the float 4.
            int value = ((IntegerVariable)valueVariable).getValue();

            ((FloatArrayVariable)arrayVariable).setValue(elementIndex, value);
        }
        else
        {
            // Reached when a float value targets an integer array or the value is itself an array;
            // the first argument is a new zero constant of the array's element type.
            throw new InvalidCastException(arrayVariable.getVariableType() == VariableType.IntegerArray ? new IntegerConstant(0) : new FloatConstant(0.0F), valueVariable);
        }
    }
}
