/*
 * Runs one interpreted function. invoke builds a new VariableStore from the declared variables,
 * copies the caller's arguments into the named parameters, steps through the instruction list
 * following the string each instruction returns, and then checks the returned variable against the
 * declared return type. Each checked failure is wrapped in a FunctionInvokeException carrying the
 * function name. The static staticVariables store is shared by every Function: a call named main
 * publishes its store there, and that store is passed to the constructor of each store created
 * afterwards.
 */
package org.cs8803.interpreter;

import java.util.List;
import java.util.Map;

import org.cs8803.interpreter.exceptions.ArgumentCountException;
import org.cs8803.interpreter.exceptions.DuplicateVariableException;
import org.cs8803.interpreter.exceptions.FunctionInvokeException;
import org.cs8803.interpreter.exceptions.IllegalTypeException;
import org.cs8803.interpreter.exceptions.InstructionExecutionException;
import org.cs8803.interpreter.exceptions.InvalidCastException;
import org.cs8803.interpreter.exceptions.UndeclaredLabelException;
import org.cs8803.interpreter.exceptions.UndeclaredVariableException;
import org.cs8803.interpreter.variables.FloatArrayVariable;
import org.cs8803.interpreter.variables.FloatVariable;
import org.cs8803.interpreter.variables.IntegerArrayVariable;
import org.cs8803.interpreter.variables.IntegerConstant;
import org.cs8803.interpreter.variables.IntegerVariable;
import org.javatuples.Triplet;

/**
 * A function's signature: name and a list of parameters.
 * A function's body: a series of labels and instructions.
 * When a function is invoked, this class is responsible for
 * - Allocating variables
 * - Populating parameters
 * - Sequentially executing instructions
 * - Managing labels
 * - Getting the return value
 */
public class Function
{
    //  This only holds the Main function variables, for interfacing with globals.
    public static VariableStore staticVariables = null;

    private final String name;
    private final List<String> parameters;
    /**
     * Each triplet holds name, type and size, and the size is read only for the two array types.
     */
    private final List<Triplet<String, VariableType, Integer>> variableDeclarations;
    /**
     * Maps a label name to the index in instructions where execution resumes after a jump.
     */
    private final Map<String, Integer> labels;
    private final List<Instruction> instructions;
    private final VariableType returnType;

    public Function(
            String name,
            List<String> parameters,
            List<Triplet<String, VariableType, Integer>> variableDeclarations,
            Map<String, Integer> labels,
            List<Instruction> instructions,
            VariableType returnType) {
        this.name = name;
        this.parameters = parameters;
        this.variableDeclarations = variableDeclarations;
        this.labels = labels;
        this.instructions = instructions;
        this.returnType = returnType;
    }

    public Variable invoke(List<Variable> arguments, FunctionStore functions) throws FunctionInvokeException {
        VariableStore variables;
        try {
            variables = populateVariables();
        }
        catch (DuplicateVariableException e) {
            throw new FunctionInvokeException(this.name, e);
        }

        try {
            populateParameters(variables, arguments);
        }
        catch (ArgumentCountException | UndeclaredVariableException | InvalidCastException | IllegalTypeException e) {
            throw new FunctionInvokeException(this.name, e);
        }

        // This runs after parameters are populated, so main's own store was built from whatever
        // staticVariables held before, which is null on the first run of main.
        if(this.name.equals("main")){
            staticVariables = variables;
        }

        Variable returnVariable;
        try {
            returnVariable = executeInstructions(variables, functions);
        }
        catch (InstructionExecutionException | UndeclaredVariableException | UndeclaredLabelException e) {
            throw new FunctionInvokeException(this.name, e);
        }

        try {
            checkReturnVariable(returnVariable);
        }
        catch (InvalidCastException | IllegalTypeException e) {
            throw new FunctionInvokeException(this.name, e);
        }

        return returnVariable;
    }

    private VariableStore populateVariables() throws DuplicateVariableException {
        // Each invocation builds a new store from the declarations, with the current
        // staticVariables passed in for access to main's variables.
        VariableStore variables = new VariableStore(staticVariables);
        for (Triplet<String, VariableType, Integer> variableDeclaration : this.variableDeclarations) {
            Variable variable;
            switch (variableDeclaration.getValue1()) {
                case Integer:
                    variable = new IntegerVariable(variableDeclaration.getValue0());
                    break;
                case Float:
                    variable = new FloatVariable(variableDeclaration.getValue0());
                    break;
                case IntegerArray:
                    variable = new IntegerArrayVariable(variableDeclaration.getValue0(), variableDeclaration.getValue2());
                    break;
                case FloatArray:
                    variable = new FloatArrayVariable(variableDeclaration.getValue0(), variableDeclaration.getValue2());
                    break;
                default:
                    // Any other type, such as Void, ends here, and invoke does not wrap this
                    // unchecked exception.
                    throw new IllegalArgumentException("variableType");
            }

            // Declaring the same name twice makes addVariable throw DuplicateVariableException,
            // which invoke wraps.
            variables.addVariable(variable);
        }
        return variables;
    }

    private void populateParameters(
            VariableStore variables,
            List<Variable> arguments) throws ArgumentCountException, UndeclaredVariableException, InvalidCastException, IllegalTypeException {
        // Argument and parameter counts must match exactly, so passing two arguments to a function
        // with three parameters fails before any value is copied.
        if (this.parameters.size() != arguments.size())
            throw new ArgumentCountException(this.parameters.size(), arguments.size());

        for (int i = 0; i < this.parameters.size(); i++) {
            // Parameters are looked up by name among the declared variables, so every parameter
            // name must also appear in variableDeclarations.
            Variable paramVariable = variables.obtainVariable(this.parameters.get(i));
            Variable argVariable = arguments.get(i);
            if (paramVariable.getVariableType() == VariableType.IntegerArray || paramVariable.getVariableType() == VariableType.FloatArray)
                throw new IllegalTypeException(paramVariable);

            if (paramVariable.getVariableType() == VariableType.Integer && argVariable.getVariableType() == VariableType.Integer) {
                int value = ((IntegerVariable)argVariable).getValue();
                ((IntegerVariable)paramVariable).setValue(value);
            }
            else if (paramVariable.getVariableType() == VariableType.Float && argVariable.getVariableType() == VariableType.Float) {
                float value = ((FloatVariable)argVariable).getValue();
                ((FloatVariable)paramVariable).setValue(value);
            }
            else if (paramVariable.getVariableType() == VariableType.Float && argVariable.getVariableType() == VariableType.Integer) {
                int value = ((IntegerVariable)argVariable).getValue();
                ((FloatVariable)paramVariable).setValue(value);
            }
            else
                throw new InvalidCastException(paramVariable, argVariable);
        }
    }

    private Variable executeInstructions(
            VariableStore variables,
            FunctionStore functions) throws InstructionExecutionException, UndeclaredVariableException, UndeclaredLabelException {
        int index = 0;
        while (index < this.instructions.size()) {
            Instruction instruction = this.instructions.get(index);
            // The returned string drives control flow: null returns with no value,
            // NEXT_INSTRUCTION advances one step, a leading colon names the variable to return,
            // and anything else is a label to jump to.
            String label = instruction.execute(variables, functions);
            if (label == null) {
                return null;
            }
            else if (label.equals(Instruction.NEXT_INSTRUCTION)) {
                ++index;
                continue;
            }
            else if (label.charAt(0) == ':') {
                // For a result of ":x" the variable named x is looked up in this call's store and
                // returned.
                return variables.obtainVariable(label.substring(1));
            }
            else if (!this.labels.containsKey(label))
                throw new UndeclaredLabelException(label);
            // A jump sets index to the label's stored position without incrementing, so the
            // instruction at that index runs next.
            index = this.labels.get(label);
        }
        // Running past the last instruction returns null, which checkReturnVariable accepts only
        // for a Void function.
        return null;
    }

    private void checkReturnVariable(Variable returnVariable) throws InvalidCastException, IllegalTypeException {
        // A missing result is accepted only when the declared return type is Void; otherwise a
        // null-to-null InvalidCastException is raised.
        if (returnVariable == null) {
            if (this.returnType == VariableType.Void)
                return;
            else
                throw new InvalidCastException(null, returnVariable);
        }
        else if (returnVariable.getVariableType() == VariableType.IntegerArray || returnVariable.getVariableType() == VariableType.FloatArray)
            throw new IllegalTypeException(returnVariable);
        else if (this.returnType == VariableType.Integer && returnVariable.getVariableType() == VariableType.Float)
            throw new InvalidCastException(new IntegerConstant(0), returnVariable);
    }

    public String getName() {
        return this.name;
    }
}
