/*
 * Checks array_store and array_load. Values go in and out by index, and integers widen into float
 * elements and destinations. Bad indexes, element types and operands fail with the message chain
 * that Ir.failure joins.
 */
package org.cs8803.interpreter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ArrayTest {

    @Test
    void storesAndLoadsElements() throws Exception {
        // The last load reads the integer element a[1], which is 5, into float f, so it prints as
        // 5.00000000.
        String text = Ir.main("i, a[2]", "f, g[2]",
                "array_store, a, 1, 5", "array_load, i, a, 1", "call, printi, i",
                "array_store, g, 0, 2", "array_load, f, g, 0", "call, printf, f",
                "array_store, g, 1, 0.5", "array_load, f, g, 1", "call, printf, f",
                "array_load, f, a, 1", "call, printf, f");
        assertEquals("5\n2.00000000\n0.50000000\n5.00000000\n", Ir.run(text));
    }

    @Test
    void reportsAnIndexOutOfBoundsWithItsLine() {
        assertEquals("Exception in main / on line 9 / Index out of bounds 2",
                Ir.failure(Ir.main("i, a[2]", "", "array_load, i, a, 1", "array_load, i, a, 2")));
        assertEquals("Exception in main / on line 8 / Index out of bounds -1",
                Ir.failure(Ir.main("a[2]", "", "array_store, a, -1, 0")));
    }

    @Test
    void rejectsOtherElementTypesScalarsAsArraysFloatIndexesAndConstantDestinations() {
        assertEquals("Exception in main / on line 8 / Invalid cast of float to integer",
                Ir.failure(Ir.main("a[2]", "", "array_store, a, 0, 1.5")));
        assertEquals("Exception in main / on line 8 / Invalid cast of float to integer",
                Ir.failure(Ir.main("i", "g[2]", "array_load, i, g, 0")));
        // A scalar named where an array is needed is refused by its type, integer.
        assertEquals("Exception in main / on line 8 / Illegal type integer",
                Ir.failure(Ir.main("i", "", "array_store, i, 0, 1")));
        assertEquals("Exception in main / on line 8 / Illegal type float constant",
                Ir.failure(Ir.main("i, a[2]", "", "array_load, i, a, 0.0")));
        assertEquals("Exception in main / on line 8 / Illegal type integer constant",
                Ir.failure(Ir.main("a[2]", "", "array_load, 3, a, 0")));
    }
}
