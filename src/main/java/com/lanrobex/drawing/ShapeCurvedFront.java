/*
 * Draws a rectangle on a 21600 by 21600 grid whose bottom edge is a cubic curve from (21600,
 * 17322) to (0, 20172). Text goes above the point where the curve begins.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;

public class ShapeCurvedFront extends Geometry {
	private double shoulderY;
	private double curveY;

	@Override
	public final ShapeRect getTextRect() {
		return new ShapeRect(0, 0, (int) width, (int) shoulderY);
	}

	@Override
	public final List getPaths() {
		List<GeometryPath> list = new ArrayList();
		GeometryPath path;

		path = new GeometryPath();
		path.width = 21600.0D;
		path.height = 21600.0D;
		path.add(new MoveTo(0.0D, 0.0D));
		path.add(new LineTo(21600.0D, 0.0D));
		path.add(new LineTo(21600.0D, 17322.0D));
		path.add(new CubicBezierTo(10800.0D, 17322.0D, 10800.0D, 23922.0D, 0.0D, 20172.0D));
		path.add(new Close());
		list.add(path);
		return list;
	}

	@Override
	public final void updateGuides() {
		// For a height of 216, shoulderY is 173.22, so the text rect's bottom is 173 after the int
		// cast.
		shoulderY = height * 17322D / 21600D;
		curveY = height * 20172D / 21600D;
	}
}
