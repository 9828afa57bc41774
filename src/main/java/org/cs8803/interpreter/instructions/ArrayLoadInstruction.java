/*
 * Copies one element of an integer or float array into a scalar variable, where the destination,
 * the array and the index are names resolved in the VariableStore at run time. execute looks up
 * all three before any check. assignValue then validates the destination, the array and the index
 * in that order and reads the element at the index held by the index variable. An integer element
 * may go into a float variable, but a float element is never written to an integer variable.
 * Lookup, type and element access failures are all rethrown as InstructionExecutionException
 * tagged with this instruction's line.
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
 * Instruction for loading an element of an array into a variable.
 *
 **/
public class ArrayLoadInstruction extends Instruction
{
    private final String variableName;
    private final String arrayName;
    /**
     * Names an Integer variable whose current value is the element position; it is not a literal
     * index.
     */
    private final String index;

    /**
     * Construct an instruction.
     *
     * @param line line number
     *
     * @param variableName variable to load value into
     *
     * @param arrayName array to load value from
     *
     * @param index index of element in array to load
     */
    public ArrayLoadInstruction(int line, String variableName, String arrayName, String index)
    {
        super(line);

        this.variableName  = variableName;
        this.arrayName     = arrayName;
        this.index         = index;
    }

    public String execute(VariableStore variables, FunctionStore functions) throws InstructionExecutionException
    {
        Variable arrayVariable;
        Variable indexVariable;
        Variable variable;

        try
        {
            arrayVariable = variables.obtainVariable(arrayName);
            indexVariable = variables.obtainVariable(index);
            // The destination is looked up last, but all three lookups finish before assignValue
            // reads or writes anything.
            variable = variables.obtainVariable(variableName);
        }
        catch (UndeclaredVariableException e)
        {
            throw new InstructionExecutionException(getLine(), e);
        }

        try
        {
            assignValue(variable, arrayVariable, indexVariable);
        }
        catch (InvalidCastException | IllegalTypeException | IndexOutOfBoundsException e)
        {
            throw new InstructionExecutionException(getLine(), e);
        }

        return NEXT_INSTRUCTION;
    }

    private void assignValue(Variable variable, Variable arrayVariable, Variable indexVariable) throws IllegalTypeException, InvalidCastException, IndexOutOfBoundsException
    {
        // Destination can not be a constant
        if ((variable instanceof IntegerConstant) || (variable instanceof FloatConstant))
        {
            throw new IllegalTypeException(variable);
        }
        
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

        if (arrayVariable.getVariableType() == VariableType.IntegerArray && variable.getVariableType() == VariableType.Integer)
        {
            elementIndex = ((IntegerVariable)indexVariable).getValue();

            // The element is read before the destination is touched, so an index the array rejects
            // leaves the destination unchanged.
            int value = ((IntegerArrayVariable)arrayVariable).getValue(elementIndex);

            ((IntegerVariable)variable).setValue(value);
        }
        else if (arrayVariable.getVariableType() == VariableType.FloatArray && variable.getVariableType() == VariableType.Float)
        {
            elementIndex = ((IntegerVariable)indexVariable).getValue();

            float value = ((FloatArrayVariable)arrayVariable).getValue(elementIndex);

            ((FloatVariable)variable).setValue(value);
        }
        else if (arrayVariable.getVariableType() == VariableType.IntegerArray && variable.getVariableType() == VariableType.Float)
        {
            elementIndex = ((IntegerVariable)indexVariable).getValue();

            // An int element is passed to the Float variable's setValue, so element 7 ends up
            // stored in the destination as a float.
            int value = ((IntegerArrayVariable)arrayVariable).getValue(elementIndex);

            ((FloatVariable)variable).setValue(value);
        }
        else
        {
            // Reached for a float array read into an Integer variable, or for a destination that
            // is itself an array; the exception names the destination and a zero constant of the
            // array's element type.
            throw new InvalidCastException(variable, arrayVariable.getVariableType() == VariableType.IntegerArray ? new IntegerConstant(0) : new FloatConstant(0.0F));
        }
    }
}
