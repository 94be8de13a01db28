/*
 * Builds three paths on a 6 by 6 grid for a band with a straight top edge and arced ends: a
 * filled, unstroked body; an unfilled stroke of one extra arc from (5, 6); and the body outline
 * again, unfilled but stroked. The text rect runs from one sixth to two thirds of the width. Its
 * right edge, twoThirdsX, stays 0 until updateGuides runs.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;

public class ShapeCurvedBand extends Geometry {
	private double twoThirdsX;

	@Override
	public final ShapeRect getTextRect() {
		return new ShapeRect((int) (width / 6D), 0, (int) twoThirdsX,
				(int) height);
	}

	@Override
	public final List getPaths() {
		List<GeometryPath> list = new ArrayList();
		GeometryPath path;

		path = new GeometryPath();
		path.extrusionOk = false;
		path.width = 6D;
		path.height = 6D;
		path.stroke = false;
		path.add(new MoveTo(1.0D, 0.0D));
		path.add(new LineTo(   5.0D, 0.0D));
		path.add(new ArcTo(1.0D, 3.0D, 1.62E+07D, 1.08E+07D));
		path.add(new LineTo(1D, 6D));
		path.add(new ArcTo(1D, 3D, 5.4E+06D, 1.08E+07D));
	    path.add(new Close());
	    list.add(path);

	    path = new GeometryPath();
		path.extrusionOk = false;
		path.fillMode = PathFillMode.None;
		path.width = 6.0D;
		path.height = 6.0D;
		path.add(new MoveTo(5.0D, 6.0D));
		path.add(new ArcTo(1.0D, 3.0D, 5.4E+06D, 1.08E+07D));
	    list.add(path);

	    path = new GeometryPath();
		path.fillMode = PathFillMode.None;
		path.width = 6D;
		path.height = 6D;
		path.add(new MoveTo(1.0D, 0.0D));
		path.add(new LineTo(   5.0D, 0.0D));
		path.add(new ArcTo(1.0D, 3.0D, 1.62E+07D, 1.08E+07D));
		path.add(new LineTo(1D, 6D));
		path.add(new ArcTo(1D, 3D, 5.4E+06D, 1.08E+07D));
	    path.add(new Close());
	    list.add(path);
		return list;
	}

	@Override
	public final void updateGuides() {
	    twoThirdsX = width * 2D / 3D;
	}
}
