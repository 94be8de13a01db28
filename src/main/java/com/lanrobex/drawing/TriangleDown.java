/*
 * Builds one closed triangle on a 2-by-2 grid that is full width at the top and points down to the
 * bottom middle. The text box is the top half between the quarter marks, where the sides cross
 * half height. After updateGuides, 400 by 200 gives (100,0) to (300,100).
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;

public class TriangleDown extends Geometry {

	private double apexX;

	@Override
	public final ShapeRect getTextRect() {
		return new ShapeRect((int) (width / 4.000000), 0,
				(int) apexX, (int) (height / 2.000000));
	}

	@Override
	public final List<GeometryPath> getPaths() {
		final List<GeometryPath> list = new ArrayList<GeometryPath>();
		final GeometryPath path1 = new GeometryPath();
		path1.width = 2.000000;
		path1.height = 2.000000;
		path1.add(new MoveTo(0.000000, 0.000000));
		path1.add(new LineTo(2.000000, 0.000000));
		path1.add(new LineTo(1.000000, 2.000000));
		path1.add(new Close());
		list.add(path1);
		return list;
	}

	@Override
	public final void updateGuides() {
		apexX = width * 3.000000 / 4.000000;
	}

}
