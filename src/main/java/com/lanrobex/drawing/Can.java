/*
 * Builds one closed outline on a 21600 grid: a rectangle whose bottom edge is a cubic curve. The
 * text box runs from the top to bodyBottom, the y where that curve leaves the right side; at
 * height 1000 this is 801.9, cast to 801.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;

public class Can extends Geometry {

	private double bodyBottom;
	private double curveY;

	@Override
	public final ShapeRect getTextRect() {
		return new ShapeRect(0, 0,
				(int) width, (int) bodyBottom);
	}

	@Override
	public final List<GeometryPath> getPaths() {
		final List<GeometryPath> list = new ArrayList<GeometryPath>();
		final GeometryPath path1 = new GeometryPath();
		path1.width = 21600.000000;
		path1.height = 21600.000000;
		path1.add(new MoveTo(0.000000, 0.000000));
		path1.add(new LineTo(21600.000000, 0.000000));
		path1.add(new LineTo(21600.000000, 17322.000000));
		// The curve runs from (21600,17322) to (0,20172). Its second control point, at y 23922,
		// lies below the grid and pulls the edge downward.
		path1.add(new CubicBezierTo(10800.000000, 17322.000000, 10800.000000,
				23922.000000, 0.000000, 20172.000000));
		path1.add(new Close());
		list.add(path1);
		return list;
	}

	@Override
	public final void updateGuides() {
		bodyBottom = height * 17322.000000 / 21600.000000;
		curveY = height * 20172.000000 / 21600.000000;
	}

}
