/*
 * Builds, on a 6-by-6 grid, a body with a half-elliptical top that bulges up and a half-elliptical
 * bottom that bulges down. path1 fills the body with stroke off, path2 draws the lower half of the
 * top ellipse with fill off, and path3 outlines the body with fill off. The text box spans from
 * height/3, the lowest point of path2's arc, to bottomY at five sixths of the height, so a shape
 * 600 high gives 200 to 500.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;

public class DoubleWave extends Geometry {

	private double bottomY;

	@Override
	public final ShapeRect getTextRect() {
		return new ShapeRect(0, (int) (height / 3.000000),
				(int) width, (int) bottomY);
	}

	@Override
	public final List<GeometryPath> getPaths() {
		final List<GeometryPath> list = new ArrayList<GeometryPath>();
		final GeometryPath path1 = new GeometryPath();
		path1.extrusionOk = false;
		path1.width = 6.000000;
		path1.height = 6.000000;
		path1.stroke = false;
		path1.add(new MoveTo(0.000000, 1.000000));
		// Both arcs have radii 3 and 1. The top arc passes 270 degrees and peaks at y 0, and the
		// bottom arc passes 90 degrees and dips to y 6.
		path1.add(new ArcTo(3.000000, 1.000000, 10800000.000000,
				10800000.000000));
		path1.add(new LineTo(6.000000, 5.000000));
		path1.add(new ArcTo(3.000000, 1.000000, 0.000000, 10800000.000000));
		path1.add(new Close());
		list.add(path1);
		final GeometryPath path2 = new GeometryPath();
		path2.extrusionOk = false;
		path2.fillMode = PathFillMode.None;
		path2.width = 6.000000;
		path2.height = 6.000000;
		// This arc starts at the right end of the top and sweeps the other way round, through y 2,
		// to (0,1).
		path2.add(new MoveTo(6.000000, 1.000000));
		path2.add(new ArcTo(3.000000, 1.000000, 0.000000, 10800000.000000));
		list.add(path2);
		final GeometryPath path3 = new GeometryPath();
		path3.fillMode = PathFillMode.None;
		path3.width = 6.000000;
		path3.height = 6.000000;
		path3.add(new MoveTo(0.000000, 1.000000));
		path3.add(new ArcTo(3.000000, 1.000000, 10800000.000000,
				10800000.000000));
		path3.add(new LineTo(6.000000, 5.000000));
		path3.add(new ArcTo(3.000000, 1.000000, 0.000000, 10800000.000000));
		path3.add(new Close());
		list.add(path3);
		return list;
	}

	@Override
	public final void updateGuides() {
		bottomY = height * 5.000000 / 6.000000;
	}

}
