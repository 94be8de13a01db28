/*
 * Returns the smaller of two formulas, evaluating both each time, through Math.min. If either side
 * is NaN, the result is NaN.
 */
package com.lanrobex.drawing;

import java.util.Map;

public final class Min extends Expression {
    private Formula first;
    private Formula second;

    public Min(Formula first, Formula second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final double evaluate(Map values) {
        return Math.min(first.evaluate(values), second.evaluate(values));
    }

    @Override
    public final String toString() {
        return "min(" + first + "," + second + ")";
    }
}
