/*
 * Picks a branch by the condition's value: only a result strictly above zero picks whenTrue, so
 * both 0 and negative results pick whenFalse. Only the chosen branch is evaluated. For example,
 * condition -5 returns whenFalse.
 */
package com.lanrobex.drawing;

import java.util.Map;

public final class Conditional extends Expression {
    private Formula condition;
    private Formula whenTrue;
    private Formula whenFalse;

    public Conditional(Formula condition, Formula whenTrue, Formula whenFalse) {
        this.condition = condition;
        this.whenTrue = whenTrue;
        this.whenFalse = whenFalse;
    }

    @Override
    public final double evaluate(Map values) {
        return condition.evaluate(values) > 0 ? whenTrue.evaluate(values) : whenFalse.evaluate(values);
    }

    @Override
    public final String toString() {
        return condition + ">0?" + whenTrue + ":" + whenFalse;
    }
}
