/*
 * Turns program source into a Program. The text is split into trimmed, non-blank lines.
 * parseProgram expects optional # comment lines, then a start_program header, followed at once by
 * static-int-list and static-float-list lines. Those static variables go into the shared static
 * Function.staticVariables. It then cuts out each start_function … end_function block and passes
 * it to parseFunction, which reads the signature, the int-list and float-list lines, and then
 * labels and instructions through parseInstruction; the parsed functions collect in a
 * FunctionStore. A matching end_program returns the Program, and any malformed line throws
 * ParseException with a 1-based line number.
 */
package org.cs8803.interpreter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.cs8803.interpreter.exceptions.DuplicateFunctionException;
import org.cs8803.interpreter.exceptions.DuplicateVariableException;
import org.cs8803.interpreter.exceptions.ParseException;
import org.cs8803.interpreter.instructions.ArrayAssignmentInstruction;
import org.cs8803.interpreter.instructions.ArrayLoadInstruction;
import org.cs8803.interpreter.instructions.ArrayStoreInstruction;
import org.cs8803.interpreter.instructions.AssignInstruction;
import org.cs8803.interpreter.instructions.BinaryOperationInstruction;
import org.cs8803.interpreter.instructions.BranchInstruction;
import org.cs8803.interpreter.instructions.FunctionCallInstruction;
import org.cs8803.interpreter.instructions.GotoInstruction;
import org.cs8803.interpreter.instructions.ReturnInstruction;
import org.cs8803.interpreter.variables.FloatArrayVariable;
import org.cs8803.interpreter.variables.FloatVariable;
import org.cs8803.interpreter.variables.IntegerArrayVariable;
import org.cs8803.interpreter.variables.IntegerVariable;
import org.javatuples.Triplet;

public class Parser {

    public Program parseProgram(String name, String text) throws ParseException, DuplicateFunctionException, DuplicateVariableException {

        // extractLines trims every line and drops blank ones, so every index below points into
        // this compacted list, and the reported line numbers (index + 1) count only non-blank
        // lines.
        List<String> lines = extractLines(text);
        // set pattern for start of a program.
        Pattern startProgram = Pattern.compile("start_program\\s+(\\w+).*");
        // Each header pattern needs whitespace and a word name after the keyword and ignores
        // anything after the name, so "end_program foo # done" still matches with group 1 = foo.
        Pattern endProgram = Pattern.compile("end_program\\s+(\\w+).*");
        Pattern startFunction = Pattern.compile("start_function\\s+(\\w+).*");
        Pattern endFunction = Pattern.compile("end_function\\s+(\\w+).*");

        FunctionStore functionStore = new FunctionStore();
        String programName = null;
        // fileIndex is shared by every scanning loop below, and each loop leaves it on the first
        // line it has not consumed.
        int fileIndex = 0;
        boolean foundStart = false;
        Matcher startMatch = null;

        // Keep trying to find a valid program starting pattern
        for (; fileIndex < lines.size() && !foundStart; fileIndex++) {
            startMatch = startProgram.matcher(lines.get(fileIndex));
            // If its not a valid pattern or comment, its an exception
            if (!startMatch.matches() && !lines.get(fileIndex).startsWith("#")) {
                throw new ParseException(fileIndex + 1, "Expected start of program declaration");
            } else if (startMatch.matches()) {
                // The for-update still runs once after a match, so the loop exits with fileIndex
                // one past the start_program line.
                foundStart = true;
            }
        }

        // Error out if reached end of file, without a start Program declaration.
        if (!foundStart) {
            // Only reached when every line was a # comment; fileIndex is then lines.size(), so the
            // reported line is one past the last.
            throw new ParseException(fileIndex + 1, "Expected start of program declaration");
        }

        // The static lists are read by position with no comment skipping: the line right after
        // start_program must be static-int-list and the one after that static-float-list.
        programName = startMatch.group(1);

        // The next two lines after start program is always static variable declaration.
        List<Triplet<String, VariableType, Integer>> staticIntegerVariables = extractStaticIntegerList(fileIndex + 1, fileIndex < lines.size() ? lines.get(fileIndex) : "");
        // Past the end of the lines the argument above becomes "", which fails the list pattern,
        // so a missing header line is reported as a ParseException and not as an index error.
        fileIndex++;
        List<Triplet<String, VariableType, Integer>> staticFloatVariables = extractStaticFloatList(fileIndex + 1, fileIndex < lines.size() ? lines.get(fileIndex) : "");
        fileIndex++;

        // Both static lists are merged into one store, so a name repeated within or across them
        // throws DuplicateVariableException; each parseProgram call replaces the statics left by
        // an earlier parse.
        Function.staticVariables = populateVariables(
                Stream.concat(staticIntegerVariables.stream(), staticFloatVariables.stream())
                        .collect(Collectors.toList()));

        // Keep looping until the loop encounters an end program declaration or reaches end of file.
        while (fileIndex < lines.size()) {
            foundStart = false;
            startMatch = null;

            // Keep trying to find a valid function declaration pattern
            for (; fileIndex < lines.size() && !foundStart; fileIndex++) {
                startMatch = startFunction.matcher(lines.get(fileIndex));
                // If its not a valid pattern or comment, its an exception
                if (!startMatch.matches() && !lines.get(fileIndex).startsWith("#")) {
                    // end_program is only checked after a function has been parsed, so an
                    // end_program placed right after the static lists also lands here: a program
                    // needs at least one function.
                    throw new ParseException(fileIndex + 1, "Expected start of function declaration");
                } else if (startMatch.matches()) {
                    foundStart = true;
                }
            }

            // Reached end of file without end program declaration.
            if (!foundStart) {
                // Only comment lines remained, so leaving the loop ends in the missing end_program
                // error below.
                break;
            }

            String functionName = startMatch.group(1);
            // fileIndex is already one past start_function, so functionStartLine + 1 is the
            // 1-based number of the signature line. For example, start_function at index 4 leaves
            // fileIndex 5, and 6 is passed.
            int functionStartLine = fileIndex;

            // Extract function contents and parse.
            boolean foundEnd = false;
            List<String> functionLines = new ArrayList<String>();
            // Every line up to the matching end_function is collected unchanged, including #
            // comments, which parseFunction strips; a stray start_function or end_program line is
            // collected like any body line.
            for (; fileIndex < lines.size() && !foundEnd; fileIndex++) {
                Matcher endMatch = endFunction.matcher(lines.get(fileIndex));

                if (endMatch.matches()) {
                    if (functionName.equals(endMatch.group(1))) {
                        foundEnd = true;
                    } else {
                        // An end_function naming another function is an error rather than a body
                        // line.
                        throw new ParseException(fileIndex + 1, "Unexepected end of function declaration");
                    }
                } else {
                    functionLines.add(lines.get(fileIndex));
                }
            }

            if (!foundEnd) {
                // fileIndex equals lines.size() here, so the last line is the one reported.
                throw new ParseException(fileIndex, String.format("Expected end of function declaration - %s", startMatch.group(1)));
            }

            functionStore.addFunction(parseFunction(functionStartLine + 1, functionLines));

            // Comment lines between functions are skipped so that the end_program check sees the
            // next real line; any other line loops back and must be a start_function.
            while (fileIndex < lines.size() && lines.get(fileIndex).startsWith("#")) {
                fileIndex++;
            }

            // Reached end of file without end program declaration.
            if (fileIndex >= lines.size()) {
                break;
            }

            // Reached end program declaration.
            Matcher endMatch = endProgram.matcher(lines.get(fileIndex));
            if (endMatch.matches()) {
                // The Program takes the caller's name argument, not the declared name; lines after
                // end_program are never read.
                if (programName.equals(endMatch.group(1))) {
                    return new Program(name, functionStore);
                } else {
                    throw new ParseException(fileIndex + 1, "Invalid end of program declaration");
                }
            }
        }

        // Reached by running off the end of the lines, with fileIndex at lines.size(), so the last
        // line is reported.
        throw new ParseException(fileIndex, String.format("Expected end of program declaration - %s", programName));
    }

    /**
     * Builds a Function from its body lines, where line is the 1-based number of the first body
     * line. The first three non-comment lines must be the signature, int-list and float-list;
     * every later line is either a label or an instruction.
     */
    public Function parseFunction(int line, List<String> text) throws ParseException {

        // removeComments strips # comments and blank lines and also rewrites the entries of text
        // in place, so the indices below, and line + i, count only the remaining lines.
        List<String> lines = removeComments(text);

        // Checks for minimum function lines (declaration, int-list, float-list).
        if (lines.size() < 3) {
            throw new ParseException(line, "Incomplete function declaration");
        }

        // Pattern for return type, function name and parameters.
        Pattern declaration = Pattern.compile("(\\w+)\\s+(\\w+)\\((.*)\\):?");
        Matcher declMatch = declaration.matcher(lines.get(0));
        if (!declMatch.matches()) {
            throw new ParseException(line, "Incomplete function signature");
        }

        // obtain return type, function name and parameter values
        VariableType returnType = extractReturnType(line, declMatch.group(1));
        String functionName = declMatch.group(2);
        // Only parameter names are kept; their declared types are checked but not passed on to
        // Function.
        List<String> parameters = extractParameters(line, declMatch.group(3));
        // Extract int-list and float-list
        List<Triplet<String, VariableType, Integer>> integerVariables = extractIntegerList(line + 1, lines.get(1));
        List<Triplet<String, VariableType, Integer>> floatVariables = extractFloatList(line + 2, lines.get(2));

        List<Triplet<String, VariableType, Integer>> variableDeclarations = new ArrayList<Triplet<String, VariableType, Integer>>();
        variableDeclarations.addAll(integerVariables);
        variableDeclarations.addAll(floatVariables);

        // Pattern for a label
        Pattern label = Pattern.compile("(\\w+):");
        List<Instruction> instructions = new ArrayList<Instruction>();
        // Map to store the labels in a function and their instruction counter index.
        Map<String, Integer> labels = new HashMap<String, Integer>();
        // Index the next instruction will receive, so a label maps to the instruction that follows
        // it.
        int instructionCount = 0;

        // Start at index 3, as 0 is function declaration, 1 and 2 are int-list and float-lists.
        for (int i = 3; i < lines.size(); i++) {
            Matcher labelMatch = label.matcher(lines.get(i));
            // Example: after "assign, x, 1", the line "loop:" maps loop to 1, the index of the
            // next instruction. A repeated label overwrites the earlier entry, and a label on the
            // last line maps to instructions.size().
            if (labelMatch.matches()) {
                // if its a label line, dont consider instruction index.
                labels.put(labelMatch.group(1), instructionCount);
            } else {
                // line + i numbers the instruction for error messages, counting only the lines
                // left after comment removal.
                instructions.add(parseInstruction(line + i, lines.get(i)));
                instructionCount++;
            }
        }

        return new Function(functionName, parameters, variableDeclarations, labels, instructions, returnType);
    }

    /**
     * Parses "int-list: a, b[4]" into (name, type, size) triples: a plain name is Integer with
     * size 0, and a bracketed one is IntegerArray with the bracket value as its size. The line
     * must begin exactly with "int-list:".
     */
    private List<Triplet<String, VariableType, Integer>> extractIntegerList(int line, String input) throws ParseException {

        Pattern integerList = Pattern.compile("int-list:(.*)");
        Matcher integerMatch = integerList.matcher(input);

        if (!integerMatch.matches()) {
            throw new ParseException(line, "Missing list of integer variables");
        }

        List<Triplet<String, VariableType, Integer>> variables = new ArrayList<Triplet<String, VariableType, Integer>>();

        // Lines are trimmed, so nothing after the colon means no variables.
        if (integerMatch.group(1).equals("")) {
            return variables;
        }

        // Commas with any surrounding spaces separate names: "a, b[4] ,c" gives [a, b[4], c].
        // split drops a trailing empty piece, but ",a" keeps a leading "" that fails the regex
        // below.
        String[] tokens = integerMatch.group(1).trim().split("\\s*,\\s*");

        // Following regex is used to identify arrays.
        // Eg: $a[3] will return matches with group(1) as $a and group(2) as 3.
        //     b   will return matches with group(1) as b and group(2) as null.
        for (String token : tokens) {
            Pattern variable = Pattern.compile("([$\\w]+)(?:\\[(\\d+)\\])?");
            Matcher variableMatch = variable.matcher(token);
            if (!variableMatch.matches()) {
                throw new ParseException(line, String.format("Invalid variable declaration - %s", token));
            }

            // A size too large for int makes Integer.parseInt throw the unchecked
            // NumberFormatException rather than a ParseException; "[0]" yields size 0.
            variables.add(Triplet.with(
                    variableMatch.group(1),
                    variableMatch.group(2) == null ? VariableType.Integer : VariableType.IntegerArray,
                    variableMatch.group(2) == null ? 0 : Integer.parseInt(variableMatch.group(2))));
        }

        return variables;
    }

    /**
     * Same parsing as extractIntegerList, for the static-int-list: line of the program header.
     */
    private List<Triplet<String, VariableType, Integer>> extractStaticIntegerList(int line, String input) throws ParseException {

        Pattern integerList = Pattern.compile("static-int-list:(.*)");
        Matcher integerMatch = integerList.matcher(input);

        if (!integerMatch.matches()) {
            throw new ParseException(line, "Missing list of static integer variables");
        }

        List<Triplet<String, VariableType, Integer>> variables = new ArrayList<Triplet<String, VariableType, Integer>>();

        if (integerMatch.group(1).equals("")) {
            return variables;
        }

        String[] tokens = integerMatch.group(1).trim().split("\\s*,\\s*");

        // Following regex is used to identify arrays.
        // Eg: $a[3] will return matches with group(1) as $a and group(2) as 3.
        //     b   will return matches with group(1) as b and group(2) as null.
        for (String token : tokens) {
            Pattern variable = Pattern.compile("([$\\w]+)(?:\\[(\\d+)\\])?");
            Matcher variableMatch = variable.matcher(token);
            if (!variableMatch.matches()) {
                throw new ParseException(line, String.format("Invalid variable declaration - %s", token));
            }

            variables.add(Triplet.with(
                    variableMatch.group(1),
                    variableMatch.group(2) == null ? VariableType.Integer : VariableType.IntegerArray,
                    variableMatch.group(2) == null ? 0 : Integer.parseInt(variableMatch.group(2))));
        }

        return variables;
    }

    /**
     * Same parsing as extractFloatList, for the static-float-list: line, producing Float or
     * FloatArray triples.
     */
    private List<Triplet<String, VariableType, Integer>> extractStaticFloatList(int line, String input) throws ParseException {

        Pattern floatList = Pattern.compile("static-float-list:(.*)");
        Matcher floatMatch = floatList.matcher(input);

        if (!floatMatch.matches()) {
            throw new ParseException(line, "Missing list of static float variables");
        }

        List<Triplet<String, VariableType, Integer>> variables = new ArrayList<Triplet<String, VariableType, Integer>>();

        if (floatMatch.group(1).equals("")) {
            return variables;
        }

        String[] tokens = floatMatch.group(1).trim().split("\\s*,\\s*");

        // Following regex is used to identify arrays.
        // Eg: $a[3] will return matches with group(1) as $a and group(2) as 3.
        //     b   will return matches with group(1) as b and group(2) as null.
        for (String token : tokens) {
            Pattern variable = Pattern.compile("([$\\w]+)(?:\\[(\\d+)\\])?");
            Matcher variableMatch = variable.matcher(token);
            if (!variableMatch.matches()) {
                throw new ParseException(line, String.format("Invalid variable declaration - %s", token));
            }

            variables.add(Triplet.with(
                    variableMatch.group(1),
                    variableMatch.group(2) == null ? VariableType.Float : VariableType.FloatArray,
                    variableMatch.group(2) == null ? 0 : Integer.parseInt(variableMatch.group(2))));
        }

        return variables;
    }

    /**
     * Float counterpart of extractIntegerList: a plain name is Float, a bracketed one FloatArray
     * with the bracket value as its size.
     */
    private List<Triplet<String, VariableType, Integer>> extractFloatList(int line, String input) throws ParseException {

        Pattern floatList = Pattern.compile("float-list:(.*)");
        Matcher floatMatch = floatList.matcher(input);
        if (!floatMatch.matches()) {
            throw new ParseException(line, "Missing list of float variables");
        }

        List<Triplet<String, VariableType, Integer>> variables = new ArrayList<Triplet<String, VariableType, Integer>>();

        if (floatMatch.group(1).equals("")) {
            return variables;
        }

        String[] tokens = floatMatch.group(1).trim().split("\\s*,\\s*");
        // Following regex is used to identify arrays.
        // Eg: $a[3] will return matches with group(1) as $a and group(2) as 3.
        //     b   will return matches with group(1) as b and group(2) as null.
        for (String token : tokens) {
            Pattern variable = Pattern.compile("([$\\w]+)(?:\\[(\\d+)\\])?");
            Matcher variableMatch = variable.matcher(token);
            if (!variableMatch.matches()) {
                throw new ParseException(line, String.format("Invalid variable declaration - %s", token));
            }

            variables.add(Triplet.with(
                    variableMatch.group(1),
                    variableMatch.group(2) == null ? VariableType.Float : VariableType.FloatArray,
                    variableMatch.group(2) == null ? 0 : Integer.parseInt(variableMatch.group(2))));
        }

        return variables;
    }

    /**
     * Turns declaration triples into a fresh VariableStore, picking the variable class from the
     * type and passing the size only to the array classes; addVariable rejects a repeated name, so
     * the first duplicate aborts with DuplicateVariableException.
     */
    private VariableStore populateVariables(List<Triplet<String, VariableType, Integer>> variableDeclarations) throws DuplicateVariableException {
        // Creates initial variable store.
        VariableStore variables = new VariableStore();
        for (Triplet<String, VariableType, Integer> variableDeclaration : variableDeclarations) {
            Variable variable;
            switch (variableDeclaration.getValue1())
            {
                case Integer:
                    variable = new IntegerVariable(variableDeclaration.getValue0());
                    break;
                case Float:
                    variable = new FloatVariable(variableDeclaration.getValue0());
                    break;
                case IntegerArray:
                    variable = new IntegerArrayVariable(
                            variableDeclaration.getValue0(),
                            variableDeclaration.getValue2());
                    break;
                case FloatArray:
                    variable = new FloatArrayVariable(
                            variableDeclaration.getValue0(),
                            variableDeclaration.getValue2());
                    break;
                default:
                    // Only Void is left; none of the extract methods above produce it.
                    throw new IllegalArgumentException("variableType");
            }
            variables.addVariable(variable);
        }
        return variables;
    }

    /**
     * Splits "int a, float b" into [a, b]; each comma-separated piece must be a type and a name
     * separated by whitespace, and the type must be int or float. Spaces alone, as in "f( )", are
     * not "", trim to one empty piece, and are rejected as an invalid parameter.
     */
    private List<String> extractParameters(int line, String parameters) throws ParseException {
        List<String> parameterNames = new ArrayList<String>();
        if (parameters.equals("")) {
            return parameterNames;
        }

        String[] tokens = parameters.trim().split("\\s*,\\s*");
        for (String token : tokens) {
            String[] parameter = token.trim().split("\\s+");
            if (parameter.length != 2) {
                throw new ParseException(line, String.format("Invalid parameter - %s", token));
            }

            if (!parameter[0].equals("int") && !parameter[0].equals("float")) {
                throw new ParseException(line, String.format("Invalid parameter type - %s", parameter[0]));
            }

            parameterNames.add(parameter[1]);
        }
        return parameterNames;
    }

    /**
     * Maps the first word of the signature to a type; any word other than int, float or void is an
     * error.
     */
    private VariableType extractReturnType(int line, String returnType) throws ParseException {
        switch (returnType) {
            case "int":
                return VariableType.Integer;
            case "float":
                return VariableType.Float;
            case "void":
                return VariableType.Void;
            default:
                throw new ParseException(line, "Invalid function return type");
        }
    }

    private List<String> removeComments(List<String> lines) {
        //Removes comments and empty lines.
        List<String> cleanedLines = new ArrayList<String>();
        for (int i = 0; i < lines.size(); i++) {

            // Drops everything from the first # to the end of the line, so "add, a, b, c # note"
            // keeps only the instruction; the stripped text is also written back into the input
            // list.
            lines.set(i, lines.get(i).replaceAll("#.*", "").trim());
            if (!lines.get(i).equals("")) {
                cleanedLines.add(lines.get(i));
            }
        }

        return cleanedLines;
    }

    private List<String> extractLines(String text) {
        // Read all line and remove trailing/prefixing whitespace
        String[] strings = text.trim().split("\\s*\n\\s*");
        List<String> lines = new ArrayList<String>();

        for (String string : strings) {
            // An empty or all-whitespace input splits into one empty string, which is skipped
            // here.
            if (string == null || string.equals("")) {
                continue;
            }

            lines.add(string);
        }

        return lines;
    }

    /**
     * An opcode and its operands are all separated by commas: "add, x, y, 1" gives [add, x, y, 1].
     * Each opcode fixes an exact token count, except call and callr, which need only a minimum
     * because the remaining tokens are arguments. Operands are passed on as raw strings.
     */
    public Instruction parseInstruction(int line, String text) throws ParseException {

            String[] tokens = text.trim().split("\\s*,\\s*");
            switch (tokens[0]) {
                case "assign":
                    // assign picks its form by token count: three tokens, as in "assign, x, 5",
                    // make a scalar assignment. Four or more must be exactly four and make an
                    // array assignment with the operands in order; fewer than three fail as
                    // insufficient.
                    if (tokens.length < 4) {
                        checkNumberOfTokens(line, tokens, 3);
                        return new AssignInstruction(line, tokens[1], tokens[2]);
                    }

                    checkNumberOfTokens(line, tokens, 4);
                    return new ArrayAssignmentInstruction(line, tokens[1], tokens[2], tokens[3]);
                case "add":
                    checkNumberOfTokens(line, tokens, 4);
                    return new BinaryOperationInstruction(line, Operation.Add, tokens[1], tokens[2], tokens[3]);
                case "sub":
                    checkNumberOfTokens(line, tokens, 4);
                    return new BinaryOperationInstruction(line, Operation.Sub, tokens[1], tokens[2], tokens[3]);
                case "mult":
                    checkNumberOfTokens(line, tokens, 4);
                    return new BinaryOperationInstruction(line, Operation.Mult, tokens[1], tokens[2], tokens[3]);
                case "div":
                    checkNumberOfTokens(line, tokens, 4);
                    return new BinaryOperationInstruction(line, Operation.Div, tokens[1], tokens[2], tokens[3]);
                case "and":
                    checkNumberOfTokens(line, tokens, 4);
                    return new BinaryOperationInstruction(line, Operation.And, tokens[1], tokens[2], tokens[3]);
                case "or":
                    checkNumberOfTokens(line, tokens, 4);
                    return new BinaryOperationInstruction(line, Operation.Or, tokens[1], tokens[2], tokens[3]);
                case "goto":
                    checkNumberOfTokens(line, tokens, 2);
                    return new GotoInstruction(line, tokens[1]);
                case "breq":
                    checkNumberOfTokens(line, tokens, 4);
                    return new BranchInstruction(line, Comparison.Equal, tokens[1], tokens[2], tokens[3]);
                case "brneq":
                    checkNumberOfTokens(line, tokens, 4);
                    return new BranchInstruction(line, Comparison.NotEqual, tokens[1], tokens[2], tokens[3]);
                case "brlt":
                    checkNumberOfTokens(line, tokens, 4);
                    return new BranchInstruction(line, Comparison.LessThan, tokens[1], tokens[2], tokens[3]);
                case "brgt":
                    checkNumberOfTokens(line, tokens, 4);
                    return new BranchInstruction(line, Comparison.GreaterThan, tokens[1], tokens[2], tokens[3]);
                case "brleq":
                    checkNumberOfTokens(line, tokens, 4);
                    return new BranchInstruction(line, Comparison.LessThanOrEqual, tokens[1], tokens[2], tokens[3]);
                case "brgeq":
                    checkNumberOfTokens(line, tokens, 4);
                    return new BranchInstruction(line, Comparison.GreaterThanOrEqual, tokens[1], tokens[2], tokens[3]);
                case "return":
                    // A bare "return" carries no value (null); otherwise exactly one operand is
                    // allowed.
                    if (tokens.length == 1) {
                        return new ReturnInstruction(line, null);
                    } else {
                        checkNumberOfTokens(line, tokens, 2);
                        return new ReturnInstruction(line, tokens[1]);
                    }
                case "call":
                    insufficientTokens(line, tokens, 2);
                    // "call, f, a, b" gives function f, no result variable and arguments [a, b].
                    return new FunctionCallInstruction(line, tokens[1], null, Arrays.asList(Arrays.copyOfRange(tokens, 2, tokens.length)));
                case "callr":
                    insufficientTokens(line, tokens, 3);
                    // The result variable comes before the function name: "callr, r, f, a" gives
                    // function f, result r and arguments [a].
                    return new FunctionCallInstruction(line, tokens[2], tokens[1], Arrays.asList(Arrays.copyOfRange(tokens, 3, tokens.length)));
                case "array_store":
                    checkNumberOfTokens(line, tokens, 4);
                    return new ArrayStoreInstruction(line, tokens[1], tokens[2], tokens[3]);
                case "array_load":
                    checkNumberOfTokens(line, tokens, 4);
                    return new ArrayLoadInstruction(line, tokens[1], tokens[2], tokens[3]);
                default:
                    break;
            }

            // Unknown opcodes end here. The opcode needs a following comma, so "goto L1" is a
            // single token and is reported as the invalid instruction "goto L1".
            throw new ParseException(line, String.format("Invalid instruction %s", tokens[0]));
    }

    /**
     * Requires exactly number tokens, counting the opcode.
     */
    private void checkNumberOfTokens(int line, String[] tokens, int number) throws ParseException {
        insufficientTokens(line, tokens, number);
        extraneousTokens(line, tokens, number);
    }

    private void insufficientTokens(int line, String[] tokens, int number) throws ParseException {
        if (tokens.length < number) {
            throw new ParseException(line, "Insufficient arguments");
        }
    }

    private void extraneousTokens(int line, String[] tokens, int number) throws ParseException {
        if (tokens.length > number) {
            // Lists the surplus tokens in the message: "goto, L1, L2" with number 2 reports "L2".
            String[] extraTokens = Arrays.copyOfRange(tokens, number, tokens.length);
            throw new ParseException(line, String.format("Extraneous arguments - %s", String.join(", ", extraTokens)));
        }
    }
}
