package com.lanrobex.drawing;

/**
 * A cubic Bezier segment: (x, y) and (x2, y2) are the control points and (x3, y3) the end point.
 */
public final class CubicBezierTo extends PathCommand {

	public final double x;
	public final double y;
	public final double x2;
	public final double y2;
	public final double x3;
	public final double y3;

	public CubicBezierTo(double x, double y, double x2, double y2, double x3, double y3) {
		this.x = x;
		this.y = y;
		this.x2 = x2;
		this.y2 = y2;
		this.x3 = x3;
		this.y3 = y3;
	}

	@Override
	public String toString() {
		return "C " + x + "," + y + " " + x2 + "," + y2 + " " + x3 + "," + y3;
	}
}
