/*
 * Holds four coordinate formulas and, on each toCommand, evaluates them in the order x1, y1, x2,
 * y2 against the given value map to build a new ArcTo.
 */
package com.lanrobex.drawing;

import java.util.Map;

public final class ArcSpec extends PathSpec {
    private Formula x1;
    private Formula y1;
    private Formula x2;
    private Formula y2;

    public ArcSpec(Formula x1, Formula y1, Formula x2, Formula y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    @Override
    public final PathCommand toCommand(Map values) {
        return new ArcTo(x1.evaluate(values), y1.evaluate(values), x2.evaluate(values), y2.evaluate(values));
    }
}
