/*
 * Square root of one formula through Math.sqrt. A negative input yields NaN, which then carries
 * through any formula that uses the result.
 */
package com.lanrobex.drawing;

import java.util.Map;

public final class Sqrt extends Expression {
    private Formula value;

    public Sqrt(Formula value) {
        this.value = value;
    }

    @Override
    public final double evaluate(Map values) {
        return Math.sqrt(value.evaluate(values));
    }

    @Override
    public final String toString() {
        return "sqrt(" + value + ")";
    }
}
