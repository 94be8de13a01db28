package com.lanrobex.drawing;

/**
 * The geometry of a shape as its model keeps it: a preset with adjust values, or a custom path.
 * getShape gives the Geometry that ShapeRenderer sizes and draws.
 */
public interface GeometryHolder {

	Geometry getShape();
}
