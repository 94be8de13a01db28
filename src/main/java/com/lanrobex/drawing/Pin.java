/*
 * Clamps value into the range from min to max, so pin(0, 150, 100) gives 100. The subformulas are
 * evaluated again for each comparison and for the result, so value can be evaluated up to three
 * times.
 */
package com.lanrobex.drawing;

import java.util.Map;

public final class Pin extends Expression {
    private Formula min;
    private Formula value;
    private Formula max;

    public Pin(Formula min, Formula value, Formula max) {
        this.min = min;
        this.value = value;
        this.max = max;
    }

    @Override
    public final double evaluate(Map values) {
        return value.evaluate(values)<min.evaluate(values) ? min.evaluate(values) :
                value.evaluate(values)>max.evaluate(values) ? max.evaluate(values) :
                        value.evaluate(values);
    }

    @Override
    public final String toString() {
        return "pin(" + min + "," + value + "," + max + ")";
    }
}
