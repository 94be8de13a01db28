/*
 * Builds one closed outline on a 6-by-6 grid that is pointed at the left middle and rounded on the
 * right. getTextRect needs updateGuides to run first, because cornerX stays 0 until then.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;

public class ArcTriangle extends Geometry {

	private double cornerX;

	@Override
	public final ShapeRect getTextRect() {
		return new ShapeRect((int) (width / 6.000000), 0,
				(int) cornerX, (int) height);
	}

	@Override
	public final List<GeometryPath> getPaths() {
		final List<GeometryPath> list = new ArrayList<GeometryPath>();
		final GeometryPath path1 = new GeometryPath();
		path1.width = 6.000000;
		path1.height = 6.000000;
		path1.add(new MoveTo(0.000000, 3.000000));
		path1.add(new LineTo(1.000000, 0.000000));
		path1.add(new LineTo(5.000000, 0.000000));
		// Angles count 60000 per degree, so this starts at 270 degrees and sweeps 180. With radii
		// 1 and 3 the edge bulges out to x 6 and ends at (5,6).
		path1.add(new ArcTo(1.000000, 3.000000, 16200000.000000,
				10800000.000000));
		path1.add(new LineTo(1.000000, 6.000000));
		path1.add(new Close());
		list.add(path1);
		return list;
	}

	@Override
	public final void updateGuides() {
		cornerX = width * 5.000000 / 6.000000;
	}

}
