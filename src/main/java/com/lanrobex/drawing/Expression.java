package com.lanrobex.drawing;

import java.util.Map;

/**
 * Base of the formula nodes. Subclass toString output appears in CustomShape error messages.
 */
public abstract class Expression implements Formula {

    @Override
    public abstract double evaluate(Map values);

    /**
     * A copy that shares nothing that can change. The operators keep their operands fixed, so they
     * are their own copy; GeometryExpression copies itself.
     */
    public Expression duplicate() {
        return this;
    }
}
