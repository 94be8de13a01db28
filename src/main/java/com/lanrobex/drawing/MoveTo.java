package com.lanrobex.drawing;

/**
 * Starts a new contour at (x, y).
 */
public final class MoveTo extends PathCommand {

	public final double x;
	public final double y;

	public MoveTo(double x, double y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public String toString() {
		return "M " + x + "," + y;
	}
}
