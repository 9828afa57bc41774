/*
 * Checks the built-in functions printi, printf, not and exit, and that a program function sharing
 * a built-in's name is called instead of the built-in.
 */
package org.cs8803.interpreter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class BuiltinTest {

    @Test
    void printsIntegersAndFloatsAndNegates() throws Exception {
        // printf widens the integer 2 to 2.00000000, and not turns 0 into 1 and 5 into 0.
        String text = Ir.main("i", "f",
                "call, printi, 5",
                "call, printf, 2",
                "assign, f, 0.125", "call, printf, f",
                "callr, i, not, 0", "call, printi, i",
                "callr, i, not, 5", "call, printi, i");
        assertEquals("5\n2.00000000\n0.12500000\n1\n0\n", Ir.run(text));
    }

    @Test
    void aFunctionOfTheProgramTakesTheBuiltInsName() throws Exception {
        String printi = Ir.function("void printi(int n)", "n", "", "call, printf, n");
        // The program's printi takes n and prints it with printf, so 3 comes out as 3.00000000
        // rather than 3.
        assertEquals("3.00000000\n", Ir.run(Ir.program(Ir.function("void main()", "", "", "call, printi, 3"), printi)));
    }

    @Test
    void rejectsWrongArgumentTypesAndCounts() {
        // An error inside a built-in gains its own layer, here "Exception in printi", under the
        // caller's line.
        assertEquals("Exception in main / on line 8 / Exception in printi / Illegal type float constant",
                Ir.failure(Ir.main("", "", "call, printi, 2.5")));
        assertEquals("Exception in main / on line 8 / Exception in printf / Illegal type integer array of size 2",
                Ir.failure(Ir.main("a[2]", "", "call, printf, a")));
        assertEquals("Exception in main / on line 8 / Exception in not / Invalid argument count: expected 1, received 2",
                Ir.failure(Ir.main("i", "", "callr, i, not, 1, 2")));
        assertEquals("Exception in main / on line 8 / Exception in exit / Illegal type float constant",
                Ir.failure(Ir.main("", "", "call, exit, 1.0")));
    }
}
