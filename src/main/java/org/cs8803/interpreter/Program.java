/*
 * Holds a parsed FunctionStore under a name and runs it: run registers the built-in printi,
 * printf, not and exit functions, then invokes main with an empty argument list and returns its
 * result.
 */
package org.cs8803.interpreter;

import java.util.ArrayList;

import org.cs8803.interpreter.exceptions.DuplicateFunctionException;
import org.cs8803.interpreter.exceptions.FunctionInvokeException;
import org.cs8803.interpreter.exceptions.UndeclaredFunctionException;
import org.cs8803.interpreter.functions.ExitFunction;
import org.cs8803.interpreter.functions.NotFunction;
import org.cs8803.interpreter.functions.PrintFloatFunction;
import org.cs8803.interpreter.functions.PrintIntegerFunction;

public class Program {
    private final String name;
    private final FunctionStore functions;

    public Program(String name, FunctionStore functions) {
        this.name = name;
        this.functions = functions;
    }

    public String getName() {
        return name;
    }

    /**
     * Each built-in is added only if its name is free, so a user function named printi, printf,
     * not or exit takes its place, and a second run call adds no duplicates. The store is modified
     * in place.
     */
    public Variable run() throws UndeclaredFunctionException, DuplicateFunctionException, FunctionInvokeException {
        // Add intrinsic functions: printi, printf, not, exit
        if (!functions.containsFunction("printi"))
            functions.addFunction(new PrintIntegerFunction());
        if (!functions.containsFunction("printf"))
            functions.addFunction(new PrintFloatFunction());
        if (!functions.containsFunction("not"))
            functions.addFunction(new NotFunction());
        if (!functions.containsFunction("exit"))
            functions.addFunction(new ExitFunction());

        Function main = functions.obtainFunction("main");
        return main.invoke(new ArrayList<>(), functions);
    }
}
