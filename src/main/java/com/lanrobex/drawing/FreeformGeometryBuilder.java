/*
 * Assembles a FreeformGeometry through chained calls. newPath files the path in progress into the
 * geometry's pathList and opens a new one, and the path settings and drawing calls all act on that
 * open path, so newPath must come before any of them or a NullPointerException follows. build adds
 * the last open path, sets the coordinate size and returns the geometry this builder has been
 * filling.
 */
package com.lanrobex.drawing;

public final class FreeformGeometryBuilder
{
	/**
	 * Null until the first newPath; it reaches the geometry only through the next newPath or
	 * build.
	 */
	private PathWrapper currentPath;
	private double coordWidth;
	private double coordHeight;
	private FreeformGeometry geometry = new FreeformGeometry();

	public final FreeformGeometryBuilder setCoordSize(double width, double height) {
		coordWidth = width;
		coordHeight = height;
		return this;
	}

	public final FreeformGeometryBuilder newPath() {
		if (currentPath != null)
			geometry.pathList.add(currentPath);
		currentPath = new PathWrapper();
		return this;
	}

	/**
	 * Settings left unset keep PathWrapper's field defaults: 0.0 sizes, null fill and false
	 * stroke; extrusionOk has no setter here and stays false.
	 */
	public final FreeformGeometryBuilder setPathWidth(double width) {
		currentPath.pathWidth = width;
		return this;
	}

	public final FreeformGeometryBuilder setPathHeight(double height) {
		currentPath.pathHeight = height;
		return this;
	}

	public final FreeformGeometryBuilder setStroke(boolean stroke) {
		currentPath.stroke = stroke;
		return this;
	}

	public final FreeformGeometryBuilder setFill(PathFillMode fill) {
		currentPath.fill = fill;
		return this;
	}

	public final FreeformGeometryBuilder moveTo(Expression x, Expression y) {
		currentPath.commandWrappers.add(new MoveToCommandWrapper(x, y));
		return this;
	}

	public final FreeformGeometryBuilder lineTo(Expression x, Expression y) {
		currentPath.commandWrappers.add(new LineToCommandWrapper(x, y));
		return this;
	}

	public final FreeformGeometryBuilder quadBezTo(Expression x1, Expression y1, Expression x2, Expression y2) {
		currentPath.commandWrappers.add(new QuadBezToCommandWrapper(x1, y1, x2, y2));
		return this;
	}

	public final FreeformGeometryBuilder arcTo(Expression xR, Expression yR, Expression wR, Expression hR, Expression stAng, Expression swAng) {
		currentPath.commandWrappers.add(new RectArcToCommandWrapper(xR, yR, wR, hR, stAng, swAng));
		return this;
	}

	public final FreeformGeometryBuilder close() {
		currentPath.commandWrappers.add(new CloseCommandWrapper());
		return this;
	}

	public final FreeformGeometryBuilder cubicBezTo(Expression x1, Expression y1, Expression x2, Expression y2, Expression x3, Expression y3) {
		currentPath.commandWrappers.add(new CubicBezToCommandWrapper(x1, y1, x2, y2, x3, y3));
		return this;
	}

	public final FreeformGeometry build() {
		// The default text rectangle spans 0, 0 to w, h, the two names
		// FreeformGeometry.updateGuides always stores first.
		if (geometry.rectangle == null) {
			RectangleWrapper rectangleWrapper = new RectangleWrapper();

			rectangleWrapper.left = new ConstantExpression(0.0D);
			rectangleWrapper.top = new ConstantExpression(0.0D);
			rectangleWrapper.right = new ReferenceExpression("w");
			rectangleWrapper.bottom = new ReferenceExpression("h");
			geometry.setRectangle(rectangleWrapper);
		}
		if (currentPath != null)
			geometry.pathList.add(currentPath);
		geometry.coordSizeWidth = coordWidth;
		geometry.coordSizeHeight = coordHeight;
		return geometry;
	}
}
