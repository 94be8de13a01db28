/*
 * Lists three paths on a 6-by-6 grid for a body with elliptical ends. path1 fills the outline with
 * stroke off, path2 adds an open arc inside the right end, and path3 repeats the outline with fill
 * off. The text box runs from one sixth of the width to shoulderX, two thirds, so a shape 600 wide
 * gives 100 to 400 once updateGuides has run.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;

public class Bracket extends Geometry {

	private double shoulderX;

	@Override
	public final ShapeRect getTextRect() {
		return new ShapeRect((int) (width / 6.000000), 0,
				(int) shoulderX, (int) height);
	}

	@Override
	public final List<GeometryPath> getPaths() {
		final List<GeometryPath> list = new ArrayList<GeometryPath>();
		final GeometryPath path1 = new GeometryPath();
		path1.extrusionOk = false;
		path1.width = 6.000000;
		path1.height = 6.000000;
		path1.stroke = false;
		path1.add(new MoveTo(1.000000, 0.000000));
		path1.add(new LineTo(5.000000, 0.000000));
		// From (5,0) at 270 degrees, a positive 180-degree sweep bulges through x 6 to (5,6). The
		// next arc bulges the left end through x 0.
		path1.add(new ArcTo(1.000000, 3.000000, 16200000.000000,
				10800000.000000));
		path1.add(new LineTo(1.000000, 6.000000));
		path1.add(new ArcTo(1.000000, 3.000000, 5400000.000000,
				10800000.000000));
		path1.add(new Close());
		list.add(path1);
		final GeometryPath path2 = new GeometryPath();
		path2.extrusionOk = false;
		path2.fillMode = PathFillMode.None;
		path2.width = 6.000000;
		path2.height = 6.000000;
		// This arc starts at the bottom of the right end and sweeps through x 4 back up to (5,0).
		// It is not closed, so it draws only the inner edge of that end.
		path2.add(new MoveTo(5.000000, 6.000000));
		path2.add(new ArcTo(1.000000, 3.000000, 5400000.000000,
				10800000.000000));
		list.add(path2);
		final GeometryPath path3 = new GeometryPath();
		path3.fillMode = PathFillMode.None;
		path3.width = 6.000000;
		path3.height = 6.000000;
		path3.add(new MoveTo(1.000000, 0.000000));
		path3.add(new LineTo(5.000000, 0.000000));
		path3.add(new ArcTo(1.000000, 3.000000, 16200000.000000,
				10800000.000000));
		path3.add(new LineTo(1.000000, 6.000000));
		path3.add(new ArcTo(1.000000, 3.000000, 5400000.000000,
				10800000.000000));
		path3.add(new Close());
		list.add(path3);
		return list;
	}

	@Override
	public final void updateGuides() {
		shoulderX = width * 2.000000 / 3.000000;
	}

}
