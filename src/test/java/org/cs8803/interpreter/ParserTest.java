/*
 * Checks what the parser rejects: program and function framing, static and local variable lists,
 * signatures, duplicates, instruction names and operand counts. Each case is compared with its
 * message and line.
 */
package org.cs8803.interpreter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ParserTest {

    private static final String MAIN = Ir.function("void main()", "", "", "return");

    @Test
    void rejectsAProgramWithoutItsStartEndOrStaticLists() {
        assertEquals("Invalid syntax on line 1: Expected start of program declaration",
                Ir.failure("start_function main\n" + MAIN));
        assertEquals("Invalid syntax on line 2: Missing list of static integer variables",
                Ir.failure(Ir.program(MAIN).replace("static-int-list:\n", "")));
        assertEquals("Invalid syntax on line 3: Missing list of static float variables",
                Ir.failure(Ir.program(MAIN).replace("static-float-list:", "static-float-list")));
        assertEquals("Invalid syntax on line 2: Missing list of static integer variables",
                Ir.failure("start_program p"));
        assertEquals("Invalid syntax on line 3: Missing list of static float variables",
                Ir.failure("start_program p\nstatic-int-list:"));
        assertEquals("Invalid syntax on line 10: Invalid end of program declaration",
                Ir.failure(Ir.program(MAIN).replace("end_program p", "end_program q")));
        assertEquals("Invalid syntax on line 9: Expected end of program declaration - p",
                Ir.failure(Ir.program(MAIN).replace("end_program p", "")));
        assertEquals("Invalid syntax on line 9: Unexepected end of function declaration",
                Ir.failure(Ir.program(MAIN).replace("end_function main", "end_function other")));
    }

    @Test
    void rejectsDuplicateFunctionsAndStaticVariables() {
        // Duplicate functions and duplicate static variables are reported without a line.
        assertEquals("Duplicate function main", Ir.failure(Ir.program(MAIN, MAIN)));
        assertEquals("Duplicate variable a",
                Ir.failure(Ir.program(MAIN).replace("static-int-list:", "static-int-list: a, a")));
    }

    @Test
    void rejectsBadSignaturesAndVariableLists() {
        assertEquals("Invalid syntax on line 5: Incomplete function signature",
                Ir.failure(Ir.program(MAIN.replace("void main():", "void main:"))));
        assertEquals("Invalid syntax on line 5: Invalid function return type",
                Ir.failure(Ir.program(MAIN.replace("void", "bool"))));
        // A parameter with a type but no name fails on the signature line.
        assertEquals("Invalid syntax on line 5: Invalid parameter - int",
                Ir.failure(Ir.program(MAIN.replace("()", "(int)"))));
        assertEquals("Invalid syntax on line 5: Invalid parameter type - bool",
                Ir.failure(Ir.program(MAIN.replace("()", "(bool b)"))));
        assertEquals("Invalid syntax on line 6: Missing list of integer variables",
                Ir.failure(Ir.program(MAIN.replace("int-list:", "ints:"))));
        assertEquals("Invalid syntax on line 6: Invalid variable declaration - a[x]",
                Ir.failure(Ir.program(MAIN.replace("int-list: ", "int-list: a[x]"))));
        assertEquals("Invalid syntax on line 5: Incomplete function declaration",
                Ir.failure(Ir.program("start_function main\nvoid main():\nend_function main")));
    }

    @Test
    void rejectsUnknownInstructionsAndWrongOperandCounts() {
        assertEquals("Invalid syntax on line 8: Invalid instruction move",
                Ir.failure(Ir.main("a", "", "move, a, 1")));
        assertEquals("Invalid syntax on line 9: Insufficient arguments",
                Ir.failure(Ir.main("a", "", "assign, a, 1", "add, a, 1")));
        // goto takes one label, and the extra operands are echoed in the message.
        assertEquals("Invalid syntax on line 8: Extraneous arguments - b, c",
                Ir.failure(Ir.main("", "", "goto, a, b, c")));
        assertEquals("Invalid syntax on line 8: Insufficient arguments",
                Ir.failure(Ir.main("", "", "callr, a")));
    }
}
