/*
 * Returns scale times the tangent of the angle. For example, scale 200 at 45 degrees (2700000)
 * gives about 200, and 90 degrees gives a huge finite number instead of an error.
 */
package com.lanrobex.drawing;

import java.util.Map;

public final class TanAngle extends Expression {
    private Formula scale;
    private Formula angle;

    public TanAngle(Formula scale, Formula angle) {
        this.scale = scale;
        this.angle = angle;
    }

    @Override
    public final double evaluate(Map values) {
        // The angle is given in 60000ths of a degree.
        return scale.evaluate(values) * Math.tan(Math.toRadians(angle.evaluate(values) / 60000));
    }

    @Override
    public final String toString() {
        return scale + "*tan(" + angle + ")";
    }
}
