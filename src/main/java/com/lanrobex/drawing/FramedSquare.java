/*
 * Lists three paths for a square with two inner lines. path1 fills a unit square with stroke off.
 * path2, on an 8-by-8 grid, draws a vertical line at one eighth of the width and a horizontal line
 * at one eighth of the height with fill off. path3 outlines the unit square with fill off.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;

public class FramedSquare extends Geometry {

	@Override
	public final ShapeRect getTextRect() {
		// The box covers the area right of and below the two lines, so 800 by 400 gives (100,50)
		// to (800,400). It reads only width and height, so the empty updateGuides need not run
		// first.
		return new ShapeRect((int) (width / 8.000000),
				(int) (height / 8.000000), (int) width, (int) height);
	}

	@Override
	public final List<GeometryPath> getPaths() {
		final List<GeometryPath> list = new ArrayList<GeometryPath>();
		final GeometryPath path1 = new GeometryPath();
		path1.extrusionOk = false;
		path1.width = 1.000000;
		path1.height = 1.000000;
		path1.stroke = false;
		path1.add(new MoveTo(0.000000, 0.000000));
		path1.add(new LineTo(1.000000, 0.000000));
		path1.add(new LineTo(1.000000, 1.000000));
		path1.add(new LineTo(0.000000, 1.000000));
		path1.add(new Close());
		list.add(path1);
		final GeometryPath path2 = new GeometryPath();
		path2.extrusionOk = false;
		path2.fillMode = PathFillMode.None;
		path2.width = 8.000000;
		path2.height = 8.000000;
		path2.add(new MoveTo(1.000000, 0.000000));
		path2.add(new LineTo(1.000000, 8.000000));
		path2.add(new MoveTo(0.000000, 1.000000));
		path2.add(new LineTo(8.000000, 1.000000));
		list.add(path2);
		final GeometryPath path3 = new GeometryPath();
		path3.fillMode = PathFillMode.None;
		path3.width = 1.000000;
		path3.height = 1.000000;
		path3.add(new MoveTo(0.000000, 0.000000));
		path3.add(new LineTo(1.000000, 0.000000));
		path3.add(new LineTo(1.000000, 1.000000));
		path3.add(new LineTo(0.000000, 1.000000));
		path3.add(new Close());
		list.add(path3);
		return list;
	}

	@Override
	public final void updateGuides() {
	}

}
