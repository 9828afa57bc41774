/*
 * Checks goto and the six conditional branches, and the errors raised for labels and operands they
 * refuse.
 */
package org.cs8803.interpreter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ControlFlowTest {

    @Test
    void jumpsToLabelsWithGotoAndTheSixBranches() throws Exception {
        // i counts to 3 through loop. Each later branch either jumps over the next "goto, wrong"
        // or falls past a wrong jump, and the branches compare mixed integers and floats such as i
        // with 3.0. Any wrong turn prints -1 before 1.
        String text = Ir.main("i", "",
                "assign, i, 0",
                "loop:",
                "add, i, 1, i",
                "brlt, i, 3, loop",
                "call, printi, i",
                "breq, i, 3.0, equal",
                "goto, wrong",
                "equal:",
                "brneq, 2.5, 2.5, wrong",
                "brgt, 2.5, 2, greater",
                "goto, wrong",
                "greater:",
                "brleq, 2, 2.5, lessOrEqual",
                "goto, wrong",
                "lessOrEqual:",
                "brgeq, 2.5, 3, wrong",
                "brgeq, i, 3, done",
                "wrong:",
                "call, printi, -1",
                "done:",
                "call, printi, 1");
        assertEquals("3\n1\n", Ir.run(text));
    }

    @Test
    void rejectsUndeclaredLabelsAndArrayOperands() {
        // An unknown label fails under main with no line layer.
        assertEquals("Exception in main / Undeclared label nowhere",
                Ir.failure(Ir.main("", "", "goto, nowhere")));
        assertEquals("Exception in main / on line 8 / Illegal type integer array of size 2",
                Ir.failure(Ir.main("a[2]", "", "breq, 1, a, nowhere")));
    }
}
