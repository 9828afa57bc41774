/*
 * Variable kinds and function return types; Void means no value.
 */
package org.cs8803.interpreter;

public enum VariableType {
    Void,
    Integer,
    Float,
    IntegerArray,
    FloatArray
}
