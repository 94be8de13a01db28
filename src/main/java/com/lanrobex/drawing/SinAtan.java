/*
 * Returns scale times the sine of the direction of point (x, y), using Math.atan2(y, x). For
 * example, scale 10, x 3 and y 4 give 8, and x = y = 0 gives 0.
 */
package com.lanrobex.drawing;

import java.util.Map;

public final class SinAtan extends Expression {
    private Formula scale;
    private Formula x;
    private Formula y;

    public SinAtan(Formula scale, Formula x, Formula y) {
        this.scale = scale;
        this.x = x;
        this.y = y;
    }

    @Override
    public final double evaluate(Map values) {
        return scale.evaluate(values) * Math.sin(Math.atan2(y.evaluate(values), x.evaluate(values)));
    }

    @Override
    public final String toString() {
        return scale + "*sin(actan(" + x + "/" + y + "))";
    }
}
