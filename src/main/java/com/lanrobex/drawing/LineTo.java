package com.lanrobex.drawing;

/**
 * A straight segment from the current point to (x, y).
 */
public final class LineTo extends PathCommand {

	public final double x;
	public final double y;

	public LineTo(double x, double y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public String toString() {
		return "L " + x + "," + y;
	}
}
