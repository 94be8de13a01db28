package com.lanrobex.drawing;

/**
 * A quadratic Bezier segment: (x, y) is the control point and (x2, y2) the end point.
 */
public final class QuadTo extends PathCommand {

	public final double x;
	public final double y;
	public final double x2;
	public final double y2;

	public QuadTo(double controlX, double controlY, double x2, double y2) {
		this.x = controlX;
		this.y = controlY;
		this.x2 = x2;
		this.y2 = y2;
	}

	@Override
	public String toString() {
		return "Q " + x + "," + y + " " + x2 + "," + y2;
	}
}
