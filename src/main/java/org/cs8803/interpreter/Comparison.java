package org.cs8803.interpreter;

/**
 * The comparison to be performed with an if command.
 */
public enum Comparison {
    /**
     * Which relation an if command tests between its two operands.
     */
    Equal,
    NotEqual,
    GreaterThan,
    LessThan,
    GreaterThanOrEqual,
    LessThanOrEqual
}
