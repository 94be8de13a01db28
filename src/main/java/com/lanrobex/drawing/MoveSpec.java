/*
 * Two coordinate formulas that each toCommand evaluates against the value map into a new MoveTo.
 * ShapeBuilder.moveTo creates these specs.
 */
package com.lanrobex.drawing;

import java.util.Map;

final class MoveSpec extends PathSpec {
    private Formula x;
    private Formula y;

    public MoveSpec(Formula x, Formula y) {
        super();
        this.x = x;
        this.y = y;
    }

    @Override
    public final PathCommand toCommand(Map values) {

        return new MoveTo(x.evaluate(values), y.evaluate(values));
    }
}
