/*
 * Holds six coordinate formulas as three x/y pairs in argument order. Each toCommand evaluates
 * them against the value map into a new CubicBezierTo. ShapeBuilder.cubicTo creates these specs.
 */
package com.lanrobex.drawing;

import java.util.Map;

final class CubicSpec extends PathSpec {
    private Formula x1;
    private Formula y1;
    private Formula x2;
    private Formula y2;
    private Formula x3;
    private Formula y3;

    public CubicSpec(Formula x1, Formula y1, Formula x2, Formula y2, Formula x3, Formula y3) {
        super();
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
        this.x3 = x3;
        this.y3 = y3;
    }

    @Override
    public final PathCommand toCommand(Map values) {
        return new CubicBezierTo(x1.evaluate(values), y1.evaluate(values), x2.evaluate(values), y2.evaluate(values), x3.evaluate(values), y3.evaluate(values));
    }
}
