/*
 * Turns a position along one axis into the two ends of a grid line; AxisGridPlane calls both
 * methods for each tick.
 */
package com.lanrobex.drawing;

public interface VertexFactory {

	Point3D startPoint(float position);

	Point3D endPoint(float position);

}
