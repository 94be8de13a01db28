/*
 * Builds one closed four-sided outline on a 5-by-5 grid whose top edge rises from one fifth of the
 * height at the left to the top right corner. The text box starts at that left height, so a shape
 * 500 high gives 100 to 500, and the empty updateGuides need not run first.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;

public class Plate extends Geometry {

	@Override
	public final ShapeRect getTextRect() {
		return new ShapeRect(0, (int) (height / 5.000000),
				(int) width, (int) height);
	}

	@Override
	public final List<GeometryPath> getPaths() {
		final List<GeometryPath> list = new ArrayList<GeometryPath>();
		final GeometryPath path1 = new GeometryPath();
		path1.width = 5.000000;
		path1.height = 5.000000;
		path1.add(new MoveTo(0.000000, 1.000000));
		path1.add(new LineTo(5.000000, 0.000000));
		path1.add(new LineTo(5.000000, 5.000000));
		path1.add(new LineTo(0.000000, 5.000000));
		path1.add(new Close());
		list.add(path1);
		return list;
	}

	@Override
	public final void updateGuides() {
	}

}
