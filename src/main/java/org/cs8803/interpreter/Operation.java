package org.cs8803.interpreter;

/**
 * The type of calculation to be performed with an aop command.
 */
public enum Operation {
    /**
     * The arithmetic and logical operators an aop command can apply.
     */
    Add,
    Sub,
    Mult,
    Div,
    And,
    Or
}
