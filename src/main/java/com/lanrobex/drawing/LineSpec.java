/*
 * Two coordinate formulas that each toCommand evaluates against the value map into a new LineTo.
 * ShapeBuilder.lineTo creates these specs.
 */
package com.lanrobex.drawing;

import java.util.Map;

final class LineSpec extends PathSpec {
    private Formula x;
    private Formula y;

    public LineSpec(Formula x, Formula y) {
        super();
        this.x = x;
        this.y = y;
    }

    @Override
    public final PathCommand toCommand(Map values) {

        return new LineTo(x.evaluate(values), y.evaluate(values));
    }
}
