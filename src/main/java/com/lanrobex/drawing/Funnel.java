/*
 * Lists three paths for a triangle that points down and has a short crossbar. path1 fills the
 * triangle on a 2-by-2 grid with stroke off, path2 adds the bar with fill off, and path3 outlines
 * the triangle with fill off and extrusionOk true. The text box needs updateGuides first, and
 * covers the top half between the quarter marks: 400 by 200 gives (100,0) to (300,100).
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;

public class Funnel extends Geometry {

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
		path1.extrusionOk = false;
		path1.width = 2.000000;
		path1.height = 2.000000;
		path1.stroke = false;
		path1.add(new MoveTo(0.000000, 0.000000));
		path1.add(new LineTo(2.000000, 0.000000));
		path1.add(new LineTo(1.000000, 2.000000));
		path1.add(new Close());
		list.add(path1);
		final GeometryPath path2 = new GeometryPath();
		path2.extrusionOk = false;
		path2.fillMode = PathFillMode.None;
		path2.width = 5.000000;
		path2.height = 5.000000;
		// On a 5-by-5 grid the bar sits at four fifths of the height and runs from two fifths to
		// three fifths of the width. The triangle is exactly that wide there, so the bar spans
		// edge to edge.
		path2.add(new MoveTo(2.000000, 4.000000));
		path2.add(new LineTo(3.000000, 4.000000));
		list.add(path2);
		final GeometryPath path3 = new GeometryPath();
		path3.extrusionOk = true;
		path3.fillMode = PathFillMode.None;
		path3.width = 2.000000;
		path3.height = 2.000000;
		path3.add(new MoveTo(0.000000, 0.000000));
		path3.add(new LineTo(2.000000, 0.000000));
		path3.add(new LineTo(1.000000, 2.000000));
		path3.add(new Close());
		list.add(path3);
		return list;
	}

	@Override
	public final void updateGuides() {
		apexX = width * 3.000000 / 4.000000;
	}

}
