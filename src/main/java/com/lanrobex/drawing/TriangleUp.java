package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;

public class TriangleUp extends Geometry {

	private double apexX;

	@Override
	public final ShapeRect getTextRect() {
		// Needs updateGuides first, or apexX is still 0. The box is the lower half between the
		// quarter marks: 400 by 200 gives (100,100) to (300,200).
		return new ShapeRect((int) (width / 4.000000), (int) (height / 2.000000),
				(int) apexX, (int) height);
	}

	@Override
	public final List<GeometryPath> getPaths() {
		final List<GeometryPath> list = new ArrayList<GeometryPath>();
		final GeometryPath path1 = new GeometryPath();
		path1.width = 2.000000;
		path1.height = 2.000000;
		path1.add(new MoveTo(0.000000, 2.000000));
		path1.add(new LineTo(1.000000, 0.000000));
		path1.add(new LineTo(2.000000, 2.000000));
		path1.add(new Close());
		list.add(path1);
		return list;
	}

	@Override
	public final void updateGuides() {
		apexX = width * 3.000000 / 4.000000;
	}

}
