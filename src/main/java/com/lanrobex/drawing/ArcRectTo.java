package com.lanrobex.drawing;

/**
 * An arc of the ellipse inscribed in the rectangle (x, y, width, height), joined to the current
 * point by a line. Angles are in 60000ths of a degree, clockwise from the positive x axis.
 */
public final class ArcRectTo extends PathCommand {

	public final double x;
	public final double y;
	public final double width;
	public final double height;
	public final double startAngle;
	public final double sweepAngle;

	public ArcRectTo(double x, double y, double width, double height, double startAngle, double sweepAngle) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.startAngle = startAngle;
		this.sweepAngle = sweepAngle;
	}

	@Override
	public String toString() {
		return "R " + x + "," + y + " " + width + "x" + height + " " + startAngle + " " + sweepAngle;
	}
}
