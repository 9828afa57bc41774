package org.cs8803.interpreter;

import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.cs8803.interpreter.exceptions.InterpreterRuntimeException;

/**
 * Parses and runs IR text as the start does, and builds short programs for the tests.
 */
final class Ir {

    private Ir() {
    }

    /**
     * A program with empty static lists and only a main function, whose body starts on line 8.
     */
    static String main(String integers, String floats, String... body) {
        return program(function("void main()", integers, floats, body));
    }

    /**
     * A program with empty static lists and the given functions; the first one's body starts on
     * line 8.
     */
    static String program(String... functions) {
        return "start_program p\nstatic-int-list:\nstatic-float-list:\n" + String.join("\n", functions) + "\nend_program p\n";
    }

    static String function(String signature, String integers, String floats, String... body) {
        String name = signature.replaceAll(".*\\s(\\w+)\\(.*", "$1");
        return String.join("\n", "start_function " + name, signature + ":", "int-list: " + integers,
                "float-list: " + floats, String.join("\n", body), "end_function " + name);
    }

    /**
     * What the program prints.
     */
    static String run(String text) throws InterpreterRuntimeException {
        PrintStream standardOut = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            new Parser().parseProgram("p", text).run();
        }
        finally {
            System.setOut(standardOut);
        }
        return out.toString();
    }

    /**
     * The messages of the exception that the program fails with and of its causes, joined by " / ".
     */
    static String failure(String text) {
        Throwable cause = assertThrows(InterpreterRuntimeException.class, () -> run(text));
        List<String> messages = new ArrayList<>();
        for (; cause != null; cause = cause.getCause()) {
            messages.add(cause.getMessage());
        }
        return String.join(" / ", messages);
    }
}
