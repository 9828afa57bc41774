/*
 * Name-keyed table of Variable objects for one scope; on lookup it turns numeric literal operands
 * into fresh constant objects.
 */
package org.cs8803.interpreter;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.cs8803.interpreter.exceptions.DuplicateVariableException;
import org.cs8803.interpreter.exceptions.UndeclaredVariableException;
import org.cs8803.interpreter.variables.FloatConstant;
import org.cs8803.interpreter.variables.IntegerConstant;

public class VariableStore {

    private final Map<String, Variable> variables;

    public VariableStore() {
        variables = new HashMap<String, Variable>();
    }

    /**
     * The copy shares the parent's Variable objects but not its map, so a name added later to
     * either store is not seen by the other.
     */
    public VariableStore(VariableStore parentStore) {
        variables = new HashMap<String, Variable>();
        // Copy all variables from Parent Store.
        if (parentStore != null) {
            for (Variable variable : parentStore.obtainVariables()) {
                variables.put(variable.getName(), variable);
            }
        }
    }

    public void addVariable(Variable variable) throws DuplicateVariableException {
        if (variables.containsKey(variable.getName())) {
            throw new DuplicateVariableException(variable.getName());
        }

        variables.put(variable.getName(), variable);
    }

    /**
     * Literals win over names: "3" gives an IntegerConstant, and "3000000000" overflows parseInt
     * and becomes a FloatConstant. Names that Float.parseFloat accepts, such as "NaN" or
     * "Infinity", are also treated as constants and never looked up.
     */
    public Variable obtainVariable(String name) throws UndeclaredVariableException {

        try {
            // Checks if given name is an integer constant
            Integer value = Integer.parseInt(name);
            return new IntegerConstant(value);
        } catch (NumberFormatException e) {
            try {
                // Checks if given name is a float constant
                Float value = Float.parseFloat(name);
                return new FloatConstant(value);
            } catch (NumberFormatException e2) {
                // Checks if given name is a variable.
                if (!variables.containsKey(name)) {
                    throw new UndeclaredVariableException(name);
                }

                return variables.get(name);
            }
        }
    }

    public Collection<Variable> obtainVariables() {
        // Returns the map's live values view, not a copy.
        return variables.values();
    }
}
