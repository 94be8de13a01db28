package com.lanrobex.drawing;

/**
 * An elliptic arc that starts at the current point (a:arcTo): x and y are the radii, the angles
 * are in 60000ths of a degree, clockwise from the positive x axis, so 5400000 is 90 degrees.
 */
public final class ArcTo extends PathCommand {

	public final double x;
	public final double y;
	public final double startAngle;
	public final double sweepAngle;

	public ArcTo(double radiusX, double radiusY, double startAngle, double sweepAngle) {
		this.x = radiusX;
		this.y = radiusY;
		this.startAngle = startAngle;
		this.sweepAngle = sweepAngle;
	}

	@Override
	public String toString() {
		return "A " + x + "," + y + " " + startAngle + " " + sweepAngle;
	}
}
