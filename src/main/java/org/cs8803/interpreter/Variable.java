/*
 * Abstract base for interpreter values, holding a fixed name and size and a type that starts as
 * Void; the type field is protected, so subclasses can change it.
 */
package org.cs8803.interpreter;

public abstract class Variable {
    private final String name;
    private final int size;
    protected VariableType type;

    public Variable(String name, int size) {
        this.name = name;
        this.size = size;
        this.type = VariableType.Void;
    }

    public String getName() {
        return name;
    }

    public int getSize() {
        return size;
    }

    public VariableType getVariableType() { return type; }

}
