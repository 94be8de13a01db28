/*
 * Computes factor1*factor2/divisor in double arithmetic, multiplying first; for example, 100*3/4
 * gives 75. A zero divisor gives an infinity or NaN instead of an exception.
 */
package com.lanrobex.drawing;

import java.util.Map;

public final class MulDiv extends Expression {
    private Formula factor1;
    private Formula factor2;
    private Formula divisor;

    public MulDiv(Formula factor1, Formula factor2, Formula divisor) {
        this.factor1 = factor1;
        this.factor2 = factor2;
        this.divisor = divisor;
    }

    @Override
    public final double evaluate(Map values) {
        return factor1.evaluate(values) * factor2.evaluate(values) / divisor.evaluate(values);
    }

    @Override
    public final String toString() {
        return factor1 + "*" + factor2 + "/" + divisor;
    }
}
