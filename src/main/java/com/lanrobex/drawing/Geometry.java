package com.lanrobex.drawing;

import java.util.List;

/**
 * A shape's geometry: preset shapes and freeform paths. setSize gives it the size it is drawn at
 * and recomputes its guides; getPaths and getTextRect then read those guides.
 */
public abstract class Geometry implements Cloneable {

	protected double width;
	protected double height;

	public final void setSize(double width, double height) {
		this.width = width;
		this.height = height;
		updateGuides();
	}

	public final double getWidth() {
		return width;
	}

	public final double getHeight() {
		return height;
	}

	/**
	 * Computes the guide values from the size and the adjust values.
	 */
	protected abstract void updateGuides();

	/**
	 * The rectangle the shape's text is laid out in, in the shape's units.
	 */
	public abstract ShapeRect getTextRect();

	/**
	 * The paths to draw, in order, built from the guides of the last setSize.
	 */
	public abstract List<GeometryPath> getPaths();

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * The point of the ellipse with radii (radiusX, radiusY), around the origin, on the ray at
	 * angle degrees (clockwise from the positive x axis): where an arc at that angle starts.
	 */
	protected static double[] ellipsePoint(double radiusX, double radiusY, double angle) {
		double radians = Math.toRadians(angle);
		double t = Math.atan2(radiusX * Math.sin(radians), radiusY * Math.cos(radians));
		return new double[] { radiusX * Math.cos(t), radiusY * Math.sin(t) };
	}

	/**
	 * The corner that joins an edge through (x1, y1) to an edge through (x2, y2): a line to
	 * (x1, y2), so a frame drawn from the top right to the bottom left stays a rectangle.
	 */
	protected static PathCommand createSegment(int x1, int y1, int x2, int y2) {
		return new LineTo(x1, y2);
	}
}
