/*
 * Checks call and callr against functions of the program. It covers passing and converting
 * arguments, recursion, return values, statics and names resolved from main, and which errors the
 * caller raises and which the callee raises.
 */
package org.cs8803.interpreter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class CallTest {

    @Test
    void passesValuesRecursesReturnsAndSharesStaticsAndMainsVariables() throws Exception {
        // main passes k = 5 to half, whose float x becomes 5.0 and then 2.5, and count goes to 1.
        // fact(5) sets r = 5, calls fact(4) for 24 and returns 120. show declares no variables, so
        // its f is main's f, and return ends it before "printi, 0".
        String text = """
                start_program p
                static-int-list: count
                static-float-list:
                start_function half
                float half(float x):
                int-list:
                float-list: x
                    div, x, 2, x
                    add, count, 1, count
                    return, x
                end_function half
                start_function fact
                int fact(int n):
                int-list: n, r
                float-list:
                    brgt, n, 1, recurse
                    return, 1
                recurse:
                    assign, r, n
                    sub, n, 1, n
                    callr, n, fact, n
                    mult, n, r, r
                    return, r
                end_function fact
                start_function show
                void show():
                int-list:
                float-list:
                    call, printi, f
                    return
                    call, printi, 0
                end_function show
                start_function main
                void main():
                int-list: k, f
                float-list: h
                    assign, k, 5
                    callr, h, half, k
                    call, printf, h
                    callr, f, fact, k
                    call, printi, k
                    call, show
                    call, printi, count
                end_function main
                end_program p
                """;
        // k still prints 5 after fact changed its own n, so the argument is passed by value.
        assertEquals("2.50000000\n5\n120\n1\n", Ir.run(text));
    }

    @Test
    void rejectsWrongArgumentsArrayParametersReturnTypesAndDestinations() {
        String twice = Ir.function("int twice(int n)", "n", "", "add, n, n, n", "return, n");
        // list declares an integer parameter a, but its int-list makes a an array, so calling list
        // fails inside list.
        String list = Ir.function("void list(int a)", "a[2]", "");
        // half returns the float x from an int function, and the refused cast is reported inside
        // half.
        String half = Ir.function("int half(int n)", "n", "x", "div, n, 2.0, x", "return, x");
        assertEquals("Exception in main / on line 8 / Exception in twice / Invalid argument count: expected 1, received 2",
                Ir.failure(Ir.program(Ir.function("void main()", "", "", "call, twice, 1, 2"), twice)));
        assertEquals("Exception in main / on line 8 / Exception in twice / Invalid cast of float to integer",
                Ir.failure(Ir.program(Ir.function("void main()", "", "", "call, twice, 1.5"), twice)));
        assertEquals("Exception in main / on line 8 / Exception in list / Illegal type integer array of size 2",
                Ir.failure(Ir.program(Ir.function("void main()", "", "", "call, list, 1"), list)));
        assertEquals("Exception in main / on line 8 / Exception in half / Invalid cast of float to integer",
                Ir.failure(Ir.program(Ir.function("void main()", "", "", "call, half, 1"), half)));
        // A constant destination is refused at the caller, with no layer for twice.
        assertEquals("Exception in main / on line 8 / Illegal type integer constant",
                Ir.failure(Ir.program(Ir.function("void main()", "", "", "callr, 3, twice, 1"), twice)));
        // printi returns void, so callr cannot store its result.
        assertEquals("Exception in main / on line 8 / Invalid cast of void to integer",
                Ir.failure(Ir.main("i", "", "callr, i, printi, 1")));
        assertEquals("Exception in main / on line 8 / Undeclared function nope",
                Ir.failure(Ir.main("", "", "call, nope")));
        // A name that appears in both of main's lists fails under main with no line layer.
        assertEquals("Exception in main / Duplicate variable a",
                Ir.failure(Ir.main("a", "a", "return")));
    }
}
