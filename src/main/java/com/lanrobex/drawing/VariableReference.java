/*
 * Reads a named value from the map that CustomShape.updateGuides builds, such as w, h or an
 * earlier guide.
 */
package com.lanrobex.drawing;

import java.util.Map;

public final class VariableReference extends Expression {
    private String name;

    public VariableReference(String name){
        this.name = name;
    }

    @Override
    public final double evaluate(Map values) {
        // The entry must be a Double. A missing name leaves d null, which is passed to
        // Preconditions.checkNotNull with the name in its message.
        final Double d = (Double)values.get(this.name);
        return Preconditions.checkNotNull(d, "No such value : %s", new Object[]{this.name});
    }

    @Override
    public final String toString() {
        return String.valueOf(name);
    }
}
