/*
 * Runs Main in a child JVM, since Main ends the process with System.exit, and checks its exit
 * status, standard output and standard error. The cases are a good run, a parse error, a runtime
 * error, exit and a missing argument.
 */
package org.cs8803.interpreter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The start, run in a child JVM since it ends the process.
 */
class StartTest {

    @TempDir
    Path directory;

    /**
     * Exit status, standard output and standard error of the start, run with the given arguments.
     */
    private List<String> start(String... arguments) throws Exception {
        // The child uses the running JDK's java and the test class path, so it loads this build's
        // Main.
        List<String> command = new ArrayList<>(List.of(
                Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), Main.class.getName()));
        command.addAll(Arrays.asList(arguments));
        // Standard error goes to a file, and standard output is read to its end before waitFor, so
        // the child cannot stall on a full output pipe.
        Process process = new ProcessBuilder(command).redirectError(directory.resolve("err").toFile()).start();
        String out = new String(process.getInputStream().readAllBytes());
        return List.of(String.valueOf(process.waitFor()), out, Files.readString(directory.resolve("err")));
    }

    private List<String> startOn(String text) throws Exception {
        Path file = directory.resolve("program.ir");
        Files.writeString(file, text);
        return start(file.toString());
    }

    @Test
    void runsTheExampleWithCommentsBlankLinesStaticsAndSeveralFunctions() throws Exception {
        // examples/sum.ir is found relative to the working directory the tests run in.
        assertEquals(List.of("0", "1\n5\n14\n30\n55\n15\n3.66666675\n", ""), start("examples/sum.ir"));
    }

    @Test
    void reportsAParseErrorWithItsLine() throws Exception {
        String text = Ir.main("a", "", "assign, a, 1").replace("float-list: \n", "");
        assertEquals(List.of("1", "", "Invalid syntax on line 7: Missing list of float variables\n"), startOn(text));
    }

    @Test
    void reportsARuntimeErrorWithFunctionLineAndCause() throws Exception {
        String text = Ir.main("i, a[4]", "", "call, printi, 1", "array_store, a, 4, i", "call, printi, 2");
        assertEquals(List.of("1", "1\n", "Exception in main\non line 9\nIndex out of bounds 4\n"), startOn(text));
    }

    @Test
    void exitEndsTheProcessWithItsStatus() throws Exception {
        // "exit, 7" ends the process with status 7 before "printi, 4" can run.
        assertEquals(List.of("7", "3\n", ""), startOn(Ir.main("", "", "call, printi, 3", "call, exit, 7", "call, printi, 4")));
    }

    @Test
    void withoutAFileNamePrintsTheUsage() throws Exception {
        assertEquals(List.of("1", "", "Usage: java -jar interpreter.jar FILE\n"), start());
    }
}
