package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;

public class ShapeWaveArrow extends Geometry {
	private double fiveSixthsY;

	@Override
	public final ShapeRect getTextRect() {
		// The text spans from one third to five sixths of the height. A height of 60 gives y 20 to
		// 50.
		return new ShapeRect(0, (int) (height / 3D), (int) width, (int) fiveSixthsY);
	}

	@Override
	public final List getPaths() {
		List<GeometryPath> list = new ArrayList();
		GeometryPath path;

		// Segments are in a 6 by 6 grid. The last ArcTo argument is a sweep in 60000ths of a
		// degree, so 1.08E07 is 180 degrees.
		path = new GeometryPath();
		path.extrusionOk = false;
		path.width = 6.0D;
		path.height = 6.0D;
		path.stroke = false;
		path.add(new MoveTo(0.0D, 1.0D));
		path.add(new ArcTo(3.0D, 1.0D, 1.08E07D, 1.08E07D));
		path.add(new LineTo(6.0D, 5.0D));
	    path.add(new ArcTo(3.0D, 1.0D, 0.0D, 1.08E07D));
	    path.add(new Close());
	    list.add(path);

	    path = new GeometryPath();
		path.extrusionOk = false;
		path.fillMode = PathFillMode.None;
		path.width = 6.0D;
		path.height = 6.0D;
		path.add(new MoveTo(6.0D, 1.0D));
		path.add(new ArcTo(3.0D, 1.0D, 0.0D, 1.08E07D));
	    list.add(path);

	    // This repeats the first outline with fill mode None; it is stroked.
	    path = new GeometryPath();
		path.fillMode = PathFillMode.None;
		path.width = 6.0D;
		path.height = 6.0D;
		path.add(new MoveTo(0.0D, 1.0D));
		path.add(new ArcTo(3.0D, 1.0D, 1.08E07D, 1.08E07D));
		path.add(new LineTo(6.0D, 5.0D));
	    path.add(new ArcTo(3.0D, 1.0D, 0.0D, 1.08E07D));
	    path.add(new Close());
	    list.add(path);
	    return list;
	}
	@Override
	public final void updateGuides() {
		fiveSixthsY = height * 5.0D / 6.0D;
	}
}
