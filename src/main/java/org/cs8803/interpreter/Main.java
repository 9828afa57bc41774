package org.cs8803.interpreter;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.cs8803.interpreter.exceptions.InterpreterRuntimeException;

/**
 * Runs the IR program in the file named by the one argument.
 */
public class Main {

    public static void main(String[] args) throws IOException {
        if (args.length != 1) {
            System.err.println("Usage: java -jar interpreter.jar FILE");
            System.exit(1);
        }

        Path path = Path.of(args[0]);
        try {
            new Parser().parseProgram(path.getFileName().toString(), Files.readString(path)).run();
        }
        catch (InterpreterRuntimeException e) {
            // Each wrapper names where it failed; its causes say why, e.g. "Exception in main",
            // "on line 8", "Index out of bounds 4".
            for (Throwable cause = e; cause != null; cause = cause.getCause()) {
                System.err.println(cause.getMessage());
            }
            System.exit(1);
        }
    }
}
