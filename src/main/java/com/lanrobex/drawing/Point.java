package com.lanrobex.drawing;

/**
 * A point in double coordinates; NaN coordinates mean "no point yet".
 */
public class Point {

	public double x;
	public double y;

	public Point(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public static Point of(double x, double y) {
		return new Point(x, y);
	}

	public void setPoint(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public Point copy() {
		return new Point(x, y);
	}

	@Override
	public String toString() {
		return "(" + x + ", " + y + ")";
	}
}
