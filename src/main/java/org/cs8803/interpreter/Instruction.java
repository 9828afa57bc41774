package org.cs8803.interpreter;

/**
 * An instruction of a function's body, which remembers the line it was parsed from.
 */
public abstract class Instruction implements IInstruction {
    /**
     * Returned by execute to go on with the next instruction.
     */
    public static final String NEXT_INSTRUCTION = "";

    private final int line;

    public Instruction(int line) {
        this.line = line;
    }

    public int getLine() {
        return line;
    }
}
