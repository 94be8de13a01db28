/*
 * Builds one closed outline on a 5-by-5 grid that is full width at the top and narrows to one
 * fifth through four fifths at the bottom. The text box covers that bottom span at full height, so
 * a shape 500 wide gives 100 to 400 once updateGuides sets lowerX.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;

public class Trapezoid extends Geometry {

	private double lowerX;
	private double apexX;

	@Override
	public final ShapeRect getTextRect() {
		return new ShapeRect((int) (width / 5.000000), 0,
				(int) lowerX, (int) height);
	}

	@Override
	public final List<GeometryPath> getPaths() {
		final List<GeometryPath> list = new ArrayList<GeometryPath>();
		final GeometryPath path1 = new GeometryPath();
		path1.width = 5.000000;
		path1.height = 5.000000;
		path1.add(new MoveTo(0.000000, 0.000000));
		path1.add(new LineTo(5.000000, 0.000000));
		path1.add(new LineTo(4.000000, 5.000000));
		path1.add(new LineTo(1.000000, 5.000000));
		path1.add(new Close());
		list.add(path1);
		return list;
	}

	@Override
	public final void updateGuides() {
		lowerX = width * 4.000000 / 5.000000;
		apexX = width * 9.000000 / 10.000000;
	}

}
