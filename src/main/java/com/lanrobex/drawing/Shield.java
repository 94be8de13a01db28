/*
 * Builds one closed outline on a 10-by-10 grid: straight sides down to eight tenths of the height,
 * then two edges meeting in a point at the bottom middle. The text box stops at shoulderY, where
 * the sides end, so a shape 500 high gives 0 to 400 after updateGuides.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;

public class Shield extends Geometry {

	private double shoulderY;

	@Override
	public final ShapeRect getTextRect() {
		return new ShapeRect(0, 0,
				(int) width, (int) shoulderY);
	}

	@Override
	public final List<GeometryPath> getPaths() {
		final List<GeometryPath> list = new ArrayList<GeometryPath>();
		final GeometryPath path1 = new GeometryPath();
		path1.width = 10.000000;
		path1.height = 10.000000;
		path1.add(new MoveTo(0.000000, 0.000000));
		path1.add(new LineTo(10.000000, 0.000000));
		path1.add(new LineTo(10.000000, 8.000000));
		path1.add(new LineTo(5.000000, 10.000000));
		path1.add(new LineTo(0.000000, 8.000000));
		path1.add(new Close());
		list.add(path1);
		return list;
	}

	@Override
	public final void updateGuides() {
		shoulderY = height * 4.000000 / 5.000000;
	}

}
