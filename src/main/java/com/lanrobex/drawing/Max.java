/*
 * Returns the larger of two formulas, evaluating both each time, through Math.max. If either side
 * is NaN, the result is NaN.
 */
package com.lanrobex.drawing;

import java.util.Map;

public final class Max extends Expression {
    private Formula first;
    private Formula second;

    public Max(Formula first, Formula second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final double evaluate(Map values) {
        return Math.max(first.evaluate(values), second.evaluate(values));
    }

    @Override
    public final String toString() {
        return "max(" + first + "," + second + ")";
    }
}
