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
 * class for an instruction that assigns a value of one variable to another
 */
public class AssignInstruction extends Instruction
{
    /**
     * Both names are resolved on every execute. The destination is looked up first, so when both
     * are undeclared the error comes from the destination lookup.
     */
    private final String rValue;
    private final String lValue;
    
    /**
     * Class constructor
     * @param line the line number of the instruction
     * @param lvalue the variable to assign to
     * @param rValue the variable from which to assign
     */
    public AssignInstruction(int line, String lvalue, String rValue)
    {
        super(line);
        
        this.lValue = lvalue;
        this.rValue = rValue;
    }
    
    /**
     * Executes the instruction with the given variable and function storage
     * 
     * @param variables the database of running scope variables
     * @param functions the database of running state functions
     * @return the name of the next instruction label to be executed, NEXT_INSTRUCTION
     *      indicates to move to the next instruction in the instruction store
     * @throws InstructionExecutionException thrown if the given variables or operands
     *      are not valid for the operation being performed
     */
    public String execute(VariableStore variables, FunctionStore functions) throws InstructionExecutionException
    {
        Variable lVariable;
        Variable rVariable;
        
        try
        {
            // obtain the variables from the store
            lVariable = variables.obtainVariable(this.lValue);
            rVariable = variables.obtainVariable(this.rValue);
        }
        catch( UndeclaredVariableException e )
        {
            // a variable was not found in storage
            throw new InstructionExecutionException(this.getLine(), e);
        }
        
        try
        {
            // Every failure is rethrown with this instruction's line number. An
            // IndexOutOfBoundsException would come from the element-wise array copies.
            this.assignValue(lVariable, rVariable);
        }
        catch( InvalidCastException | IllegalTypeException | IndexOutOfBoundsException e )
        {
            throw new InstructionExecutionException(this.getLine(), e);
        }
               
        return NEXT_INSTRUCTION;
    }
    
    /**
     * Sets the value a destination variable to the value of a source variable
     * @param lVariable the destination variable
     * @param rVariable the source variable
     * @throws InvalidCastException thrown if the variables to read and write from are incompatible objects
     * @throws IllegalTypeException thrown if the destination variable is a constant
     * @throws IndexOutOfBoundsException thrown if an index to arrays is not contained within the array's bounds
     */
    private void assignValue(Variable lVariable, Variable rVariable) throws InvalidCastException, 
        IllegalTypeException, IndexOutOfBoundsException
    {
        // destination may not be a constant
        if( (lVariable instanceof IntegerConstant) || (lVariable instanceof FloatConstant) )
        {
            // The constant test is by class and runs before any branch, because the branches below
            // look only at VariableType.
            throw new IllegalTypeException(lVariable);
        }
        
        // Scalar rules are int to int, float to float, and int to float. A float into an int has
        // no branch and ends in InvalidCastException, as does any mix of a scalar and an array.
        if( lVariable.getVariableType() == VariableType.Integer && rVariable.getVariableType() == VariableType.Integer )
        {
            // get the value of the source operand
            int value = ((IntegerVariable)rVariable).getValue();
            
            // set the value of the destination operand
            ((IntegerVariable)lVariable).setValue(value);
        }
        else if( lVariable.getVariableType() == VariableType.Float && rVariable.getVariableType() == VariableType.Float )
        {
            // get the value of the source operand
            float value = ((FloatVariable)rVariable).getValue();
            
            // set the value of the destination operand
            ((FloatVariable)lVariable).setValue(value);
        }
        else if( lVariable.getVariableType() == VariableType.Float && rVariable.getVariableType() == VariableType.Integer )
        {
            // get the value of the source operand
            int value = ((IntegerVariable)rVariable).getValue();
            
            // set the value of the destination operand
            ((FloatVariable)lVariable).setValue(value);
        }
        else if( lVariable.getVariableType() == VariableType.IntegerArray && rVariable.getVariableType() == VariableType.IntegerArray )
        {
            // if the arrays are not of similar sizes
            if( lVariable.getSize() != rVariable.getSize() )
            {
                // throw invalid cast
                throw new InvalidCastException(lVariable, rVariable);
            }
            
            // Sizes are compared before the loop, so a mismatch leaves the destination untouched.
            // Copying 3 elements into a 4-element array fails outright rather than filling 3. When
            // both names refer to the same array, each element is written back to its own index.
            IntegerArrayVariable lArray = (IntegerArrayVariable)lVariable;
            IntegerArrayVariable rArray = (IntegerArrayVariable)rVariable;
            
            // for each element of the array
            for(int i = 0; i < lArray.getSize(); i++)
            {
                // get the value of the source variable at the index
                int value = rArray.getValue(i);

                // set the value to the destination variable at the index
                lArray.setValue(i, value);
            }
        }
        else if( lVariable.getVariableType() == VariableType.FloatArray && rVariable.getVariableType() == VariableType.FloatArray )
        {
            // if the arrays are not of similar sizes
            if( lVariable.getSize() != rVariable.getSize() )
            {
                // throw invalid cast
                throw new InvalidCastException(lVariable, rVariable);
            }
            
            // Arrays copy only between the same element type. An integer array into a float array
            // falls to the final else, even though scalars allow int to float.
            FloatArrayVariable lArray = (FloatArrayVariable)lVariable;
            FloatArrayVariable rArray = (FloatArrayVariable)rVariable;
            
            // for each element of the array
            for(int i = 0; i < lArray.getSize(); i++)
            {
                // get the value of the source variable at the index
                float value = rArray.getValue(i);

                // set the value to the destination variable at the index
                lArray.setValue(i, value);
            }
        }
        else
        {
            // operands are of incompatible types
            throw new InvalidCastException(lVariable, rVariable);
        }
    }
}
