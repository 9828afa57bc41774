/*
 * Keeps every function in a map keyed by its name, refusing a second function whose name is
 * already present and throwing UndeclaredFunctionException when a lookup names one that was never
 * added. containsFunction lets callers test for a name without the exception.
 */
package org.cs8803.interpreter;

import java.util.HashMap;
import java.util.Map;

import org.cs8803.interpreter.exceptions.DuplicateFunctionException;
import org.cs8803.interpreter.exceptions.UndeclaredFunctionException;

/**
 * A store for all the functions. Each function is uniquely identified by its name.
 */
public class FunctionStore {
    private final Map<String, Function> functions = new HashMap<>();

    public void addFunction(Function function) throws DuplicateFunctionException {
        if (this.functions.containsKey(function.getName()))
            throw new DuplicateFunctionException(function.getName());

        this.functions.put(function.getName(), function);
    }

    public Function obtainFunction(String name) throws UndeclaredFunctionException {
        if (!this.functions.containsKey(name))
            throw new UndeclaredFunctionException(name);

        return this.functions.get(name);
    }

    public boolean containsFunction(String name) {
        return this.functions.containsKey(name);
    }
}
