/*
 * Returns scale times the sine of the angle. For example, scale 100 and angle 1800000, which is 30
 * degrees, give about 50.
 */
package com.lanrobex.drawing;

import java.util.Map;

public final class SinAngle extends Expression {

    private Formula scale;
    private Formula angle;

    public SinAngle(Formula scale, Formula angle) {
        this.scale = scale;
        this.angle = angle;
    }

    @Override
    public final double evaluate(Map values) {
        // The angle is given in 60000ths of a degree.
        return scale.evaluate(values) * Math.sin(Math.toRadians(angle.evaluate(values) / 60000));
    }

    @Override
    public final String toString() {
        return scale + "*sin(" + angle + ")";
    }
}
