/*
 * Builds three paths: a filled, unstroked downward triangle on a 2 by 2 grid; a short unfilled
 * line on a 5 by 5 grid; and the triangle's unfilled outline. Text sits in the top half, between
 * one quarter and three quarters of the width. Its right edge, threeQuartersX, is set by
 * updateGuides.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;

public class ShapeTriangleLine extends Geometry {
	private double threeQuartersX;

	@Override
	public final ShapeRect getTextRect() {
		return new ShapeRect((int) (width / 4D), 0, (int) threeQuartersX, (int) (height / 2D));
	}

	@Override
	public final List getPaths() {
		List<GeometryPath> list = new ArrayList();
		GeometryPath path;

		// This is the same downward triangle as the copy below, filled and not stroked.
		path = new GeometryPath();
		path.extrusionOk = false;
		path.width = 2.0D;
		path.height = 2.0D;
		path.stroke = false;
		path.add(new MoveTo(0.0D, 0.0D));
		path.add(new LineTo(2.0D * path.width / 2D, 0.0D));
		path.add(new LineTo(1.0D * path.width / 2D, 2.0D));
		path.add(new Close());
		list.add(path);

		path = new GeometryPath();
		path.extrusionOk = false;
		path.fillMode = PathFillMode.None;
		path.width = 5.0D;
		path.height = 5.0D;
		// At four fifths of the height the triangle spans 0.4 to 0.6 of the width. This line from
		// (2/5, 4/5) to (3/5, 4/5) therefore reaches exactly from one side to the other.
		path.add(new MoveTo( 2.0D *  path.width / 5D, 4.0D * path.height / 5D));
		path.add(new LineTo( 3.0D *  path.width / 5D, 4.0D * path.height / 5D));
		list.add(path);

		path = new GeometryPath();
		// Extrusion is allowed here explicitly, while the two paths above turn it off.
		path.extrusionOk = true;
		path.fillMode = PathFillMode.None;
		path.width = 2.0D;
		path.height = 2.0D;
		path.add(new MoveTo(0.0D, 0.0D));
		path.add(new LineTo(2.0D * path.width / 2D, 0.0D));
		path.add(new LineTo(1.0D * path.width / 2D, 2.0D));
		path.add(new Close());
		list.add(path);
		return list;
	}

	@Override
	public final void updateGuides() {
		threeQuartersX = width * 3.0D / 4D;
	}
}
