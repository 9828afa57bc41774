/*
 * Checks arithmetic instructions through Ir: each case builds a one-function program and compares
 * what it prints, or the chain of messages it fails with, covering integer, float and mixed
 * operands.
 */
package org.cs8803.interpreter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class ArithmeticTest {

    @Test
    void computesOnIntegersFloatsAndMixedOperands() throws Exception {
        // Integer division truncates toward zero, so -7 / 2 gives -3, and "and" and "or" act on
        // truth, giving 1 or 0 (5 and -3 gives 1). "div, 7, 2, f" prints 3.00000000, so two
        // integer operands divide as integers before the result is stored.
        String text = Ir.main("i", "f",
                "add, 7, 2, i", "call, printi, i",
                "sub, 7, 2, i", "call, printi, i",
                "mult, 7, -2, i", "call, printi, i",
                "div, -7, 2, i", "call, printi, i",
                "and, 5, -3, i", "call, printi, i",
                "or, 0, 0, i", "call, printi, i",
                "div, 7, 2, f", "call, printf, f",
                "add, 1.5, 2.25, f", "call, printf, f",
                "sub, 7.5, 2, f", "call, printf, f",
                "sub, 2, 7.5, f", "call, printf, f",
                "div, 7.0, 2, f", "call, printf, f",
                "div, 1, 4.0, f", "call, printf, f",
                "mult, 2, 1.5, f", "call, printf, f",
                "and, 0.5, 0, f", "call, printf, f",
                "or, 0.0, 0.5, f", "call, printf, f");
        assertEquals("9\n5\n-14\n-3\n1\n0\n3.00000000\n3.75000000\n5.50000000\n-5.50000000\n3.50000000\n"
                + "0.25000000\n3.00000000\n0.00000000\n1.00000000\n", Ir.run(text));
    }

    @Test
    void rejectsFloatsIntoIntegersArraysConstantResultsAndUndeclaredNames() {
        assertEquals("Exception in main / on line 8 / Invalid cast of float to integer",
                Ir.failure(Ir.main("i", "", "add, i, 0.5, i")));
        assertEquals("Exception in main / on line 8 / Illegal type integer array of size 2",
                Ir.failure(Ir.main("i, a[2]", "", "add, a, 1, i")));
        assertEquals("Exception in main / on line 8 / Illegal type integer constant",
                Ir.failure(Ir.main("i", "", "add, i, 1, 3")));
        assertEquals("Exception in main / on line 8 / Undeclared variable x",
                Ir.failure(Ir.main("i", "", "add, i, 1, x")));
    }

    @Test
    void leavesIntegerDivisionByZeroUnwrapped() {
        // Dividing an integer by zero escapes as the JVM's ArithmeticException, not as an
        // InterpreterRuntimeException naming a function and line.
        assertThrows(ArithmeticException.class, () -> Ir.run(Ir.main("i", "", "div, 1, 0, i")));
    }
}
