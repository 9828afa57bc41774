/*
 * Checks assign in its three forms: scalar to scalar with widening, array to array, and a fill of
 * an array given a count and a value.
 */
package org.cs8803.interpreter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class AssignTest {

    @Test
    void widensScalarsCopiesArraysAndFillsThem() throws Exception {
        // "assign, g, 2, 1" fills only the first two of g's three elements, so g[2] prints its
        // starting 0.0. After "assign, b, a", b reads back a's 7 and 8.
        String text = Ir.main("i, a[2], b[2]", "f, g[3]",
                "assign, i, 4", "assign, f, i", "call, printf, f",
                "assign, a, 2, 7", "array_store, a, 1, 8", "assign, b, a",
                "array_load, i, b, 0", "call, printi, i",
                "array_load, i, b, 1", "call, printi, i",
                "assign, g, 2, 1",
                "array_load, f, g, 1", "call, printf, f",
                "array_load, f, g, 2", "call, printf, f");
        assertEquals("4.00000000\n7\n8\n1.00000000\n0.00000000\n", Ir.run(text));
    }

    @Test
    void rejectsNarrowingOtherSizesConstantsAndFillsOfScalars() {
        assertEquals("Exception in main / on line 8 / Invalid cast of float to integer",
                Ir.failure(Ir.main("i", "", "assign, i, 2.5")));
        // Whole-array assign needs matching sizes, so assigning an array of 2 to one of 3 is
        // refused.
        assertEquals("Exception in main / on line 8 / Invalid cast of integer array of size 2 to integer array of size 3",
                Ir.failure(Ir.main("a[2], c[3]", "", "assign, c, a")));
        assertEquals("Exception in main / on line 8 / Illegal type integer constant",
                Ir.failure(Ir.main("i", "", "assign, 3, i")));
        assertEquals("Exception in main / on line 8 / Invalid cast of float to integer",
                Ir.failure(Ir.main("a[2]", "", "assign, a, 2, 2.5")));
        // The fill form is refused when its destination is a scalar.
        assertEquals("Exception in main / on line 8 / Illegal type integer",
                Ir.failure(Ir.main("i", "", "assign, i, 2, 1")));
    }
}
