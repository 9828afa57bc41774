package org.cs8803.interpreter.instructions;

import org.cs8803.interpreter.FunctionStore;
import org.cs8803.interpreter.Instruction;
import org.cs8803.interpreter.Operation;
import org.cs8803.interpreter.Variable;
import org.cs8803.interpreter.VariableStore;
import org.cs8803.interpreter.VariableType;
import org.cs8803.interpreter.exceptions.IllegalTypeException;
import org.cs8803.interpreter.exceptions.InstructionExecutionException;
import org.cs8803.interpreter.exceptions.InvalidCastException;
import org.cs8803.interpreter.exceptions.UndeclaredVariableException;
import org.cs8803.interpreter.variables.FloatConstant;
import org.cs8803.interpreter.variables.FloatVariable;
import org.cs8803.interpreter.variables.IntegerConstant;
import org.cs8803.interpreter.variables.IntegerVariable;

/**
 * Instruction for performing a binary operation on two numeric
 * constants or variables.  The result is then stored in a variable.
 *
 **/
public class BinaryOperationInstruction extends Instruction
{
    private final Operation operation;
    private final String leftOperand;
    private final String rightOperand;
    private final String result;

    /**
     * Create an instruction for evaluating an operation upon two constants
     * or variables, and storing the result into another variable.
     *
     * @param line line number
     *
     * @param operation operation to perform upon two operands
     *
     * @param leftOperand the name of a variable or a numeric constant
     *                  that will be applied as the left operand in the operation
     *
     * @param rightOperand the name of a variable or a numeric constant
     *                  that will be applied as the right operand in the operation
     *
     * @param result the name of a variable for storing the result of the operation
     */
    public BinaryOperationInstruction(int line, Operation operation, String leftOperand, String rightOperand, String result)
    {
        super(line);

        this.operation    = operation;
        this.leftOperand  = leftOperand;
        this.rightOperand = rightOperand;
        this.result       = result;
    }

    public String execute(VariableStore variables, FunctionStore functions) throws InstructionExecutionException
    {
        Variable leftVariable;
        Variable rightVariable;
        Variable resultVariable;

        try
        {
            // The result may name one of the operands, since both operand values are read into
            // locals before the result is written.
            leftVariable   = variables.obtainVariable(leftOperand);
            rightVariable  = variables.obtainVariable(rightOperand);
            resultVariable = variables.obtainVariable(result);
        }
        catch( UndeclaredVariableException e )
        {
            // a variable was not found in storage
            throw new InstructionExecutionException(this.getLine(), e);
        }

        try
        {
            // Only type errors are wrapped with the line number. An ArithmeticException from
            // integer Div by zero, or the IllegalArgumentException for an operation without a
            // case, leaves execute unwrapped.
            this.performOperation(operation, leftVariable, rightVariable, resultVariable);
        }
        catch (IllegalTypeException | InvalidCastException e)
        {
            throw new InstructionExecutionException(this.getLine(), e);
        }

        return NEXT_INSTRUCTION;
    }

    /**
     * Function for performing an operation upon two operands depending on the
     * target variables type.
     *
     * @param operation an enum value for accepted operations, Mult|Add|Sub|Div|And|Or
     * @param leftVariable the left operand variable
     * @param rightVariable the right operand variable
     * @param resultVariable the destination variable to store the result
     * @throws IllegalTypeException thrown if an operand is an array, or the destination
     *      is an array or a constant
     * @throws InvalidCastException thrown if a float operand appears in the operation
     *      and the destination variable is not a float
     */
    private void performOperation(Operation operation, Variable leftVariable, Variable rightVariable, Variable resultVariable) throws IllegalTypeException, InvalidCastException
    {
        // check for any arrays
        if( leftVariable.getVariableType() == VariableType.IntegerArray ||
            leftVariable.getVariableType() == VariableType.FloatArray )
        {
            // Checks run in the order left, right, result, so when several variables are invalid
            // the left one is reported.
            throw new IllegalTypeException(leftVariable);
        }
        else if( rightVariable.getVariableType() == VariableType.IntegerArray ||
                 rightVariable.getVariableType() == VariableType.FloatArray )
        {
            throw new IllegalTypeException(rightVariable);
        }
        else if( resultVariable.getVariableType() == VariableType.IntegerArray ||
                 resultVariable.getVariableType() == VariableType.FloatArray ||
                 resultVariable instanceof IntegerConstant ||
                 resultVariable instanceof FloatConstant )
        {
            throw new IllegalTypeException(resultVariable);
        }

        // An integer result is allowed only for two integer operands; a float result accepts any
        // scalar mix. Two integer operands are always computed in integer arithmetic, even into a
        // float result: 7 Div 2 stored into a float gives 3.0, not 3.5.
        if( (leftVariable.getVariableType() == VariableType.Float ||
                rightVariable.getVariableType() == VariableType.Float) &&
            (resultVariable.getVariableType() != VariableType.Float) )
        {
            // the destination result variable must be float if
            //  - A float operand appears in the operation
            throw new InvalidCastException(resultVariable, new FloatVariable(""));
        }

        // if both operands are integers
        if( leftVariable.getVariableType() == VariableType.Integer && rightVariable.getVariableType() == VariableType.Integer )
        {
            // get the left integer value
            int leftValue = ((IntegerVariable)leftVariable).getValue();

            // get the right integer value
            int rightValue = ((IntegerVariable)rightVariable).getValue();

            // perform the calculation upon the valid integer type
            int value = performIntegerOperation(operation, leftValue, rightValue);

            // store the result
            if( resultVariable.getVariableType() == VariableType.Float )
            {
                ((FloatVariable)resultVariable).setValue(value);
            }
            else
            {
                ((IntegerVariable)resultVariable).setValue(value);
            }
        }
        else if( leftVariable.getVariableType() == VariableType.Integer && rightVariable.getVariableType() == VariableType.Float )
        {
            // get the left integer value
            int leftValue = ((IntegerVariable)leftVariable).getValue();

            // get the right float value
            float rightValue = ((FloatVariable)rightVariable).getValue();

            // perform the calculation with the left operand being integer
            float value = performMixedOperation(operation, leftValue, rightValue, false);

            // store the result
            ((FloatVariable)resultVariable).setValue(value);
        }
        else if( leftVariable.getVariableType() == VariableType.Float && rightVariable.getVariableType() == VariableType.Integer )
        {
            // get the right integer value
            int rightValue = ((IntegerVariable)rightVariable).getValue();

            // get the left float value
            float leftValue = ((FloatVariable)leftVariable).getValue();

            // perform the calculation with the right operand being integer, to allow correct math operation
            float value = performMixedOperation(operation, rightValue, leftValue, true);

            // store the result
            ((FloatVariable)resultVariable).setValue(value);
        }
        else if( leftVariable.getVariableType() == VariableType.Float && rightVariable.getVariableType() == VariableType.Float )
        {
            // get the left float value
            float leftValue = ((FloatVariable)leftVariable).getValue();

            // get the right float value
            float rightValue = ((FloatVariable)rightVariable).getValue();

            // perform the caluclation upon the floating point values
            float value = performFloatOperation(operation, leftValue, rightValue);

            // store the result
            ((FloatVariable)resultVariable).setValue(value);
        }
    }

    /**
     * Function for performing an operation upon two integer valued operands
     * @param operation an enum value for accepted operations, Mult|Add|Sub|Div|And|Or
     * @param leftValue the left operand value
     * @param rightValue the right operand value
     * @return the value resulting from the operation LHS Operation RHS
     */
    private int performIntegerOperation( Operation operation, int leftValue, int rightValue)
    {
        // Integer results wrap on overflow: Integer.MAX_VALUE Add 1 gives Integer.MIN_VALUE. Div
        // truncates toward zero, so 7 Div 2 is 3 and -7 Div 2 is -3.
        switch (operation)
        {
        case Add:
            return leftValue + rightValue;
        case Div:
            // A zero divisor throws ArithmeticException here.
            return leftValue / rightValue;
        case Mult:
            return leftValue * rightValue;
        case Sub:
            return leftValue - rightValue;
        case Or:
            // Or and And are logical: any nonzero value counts as true, and the result is always 0
            // or 1. For example, 5 And -3 gives 1 and 0 Or 0 gives 0.
            return (leftValue == 0) && (rightValue == 0) ? 0 : 1;
        case And:
            return (leftValue == 0) || (rightValue == 0) ? 0 : 1;
        // Reached only for an Operation constant that has no case above.
        default:
            break;
        }

        // operation was not found
        throw new IllegalArgumentException("operation");
    }

    /**
     * Function for performing an operation upon mixed mode integer and float valued operands
     * @param operation an enum value for accepted operations, Mult|Add|Sub|Div|And|Or
     * @param leftValue the left operand value
     * @param rightValue the right operand value
     * @param swapped If true, then math operations a {-|/} b are performed in the order b {-|/} a
     * @return the value resulting from the operation LHS Operation RHS
     */
    private float performMixedOperation( Operation operation, int leftValue, float rightValue, boolean swapped)
    {
        // The int operand is promoted to float, so integers above 2^24 can lose precision:
        // 16777217 Add 0.0 gives 16777216.0.
        switch (operation)
        {
        case Add:
            return leftValue + rightValue;
        case Div:
            // When swapped is true, leftValue holds the original right operand. For 7.0 Div 2 the
            // caller passes (2, 7.0, true), which gives 7.0 / 2 = 3.5 rather than 2 / 7.0.
            return swapped ? (rightValue / leftValue) : (leftValue / rightValue);
        case Mult:
            return leftValue * rightValue;
        case Sub:
            // Sub uses the same reordering: 7.0 Sub 2 gives 5.0. Add, Mult, Or and And are
            // symmetric, so they ignore swapped.
            return swapped ? (rightValue - leftValue) : (leftValue - rightValue);
        case Or:
            return ((leftValue == 0) && (rightValue == 0)) ? 0 : 1;
        case And:
            return ((leftValue == 0) || (rightValue == 0)) ? 0 : 1;
        default:
            break;
        }

        // operation was not found
        throw new IllegalArgumentException("operation");
    }

    /**
     * Function for performing an operation upon two float valued operands
     * @param operation an enum value for accepted operations, Mult|Add|Sub|Div|And|Or
     * @param leftValue the left operand value
     * @param rightValue the right operand value
     * @return the value resulting from the operation LHS Operation RHS
     */
    private float performFloatOperation( Operation operation, float leftValue, float rightValue)
    {
        switch (operation)
        {
        case Add:
            return leftValue + rightValue;
        case Div:
            // Float division by zero does not throw. It yields Infinity, or NaN for 0.0 / 0.0.
            return leftValue / rightValue;
        case Mult:
            return leftValue * rightValue;
        case Sub:
            return leftValue - rightValue;
        case Or:
            // Comparing with 0 treats -0.0 as false and NaN as true, because NaN == 0 is false.
            return ((leftValue == 0) && (rightValue == 0)) ? 0 : 1;
        case And:
            return ((leftValue == 0) || (rightValue == 0)) ? 0 : 1;
        default:
            break;
        }

        // operation was not found
        throw new IllegalArgumentException("operation");
    }
}
