/*
 * Evaluates the Euclidean length of three sub-formulas against one shared value map, and prints
 * them as a sum of squared terms.
 */
package com.lanrobex.drawing;

import java.util.Map;

public final class Magnitude extends Expression {
    private Formula x;
    private Formula y;
    private Formula z;

    public Magnitude(Formula x, Formula y, Formula z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public final double evaluate(Map values) {
        // Each component reads the same map, so any variable they share takes the same value in
        // all three.
        final double x = this.x.evaluate(values);
        final double y = this.y.evaluate(values);
        final double z = this.z.evaluate(values);
        // Euclidean length, e.g. 3, 4 and 12 give 13. Very large inputs can square to infinity.
        return Math.sqrt(x * x + y * y + z * z);
    }

    @Override
    public final String toString() {
        return x + "^2+" + y + "^2+" + z + "^2";
    }
}
