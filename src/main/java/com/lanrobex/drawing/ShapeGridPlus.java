/*
 * Draws a square in three layers: a filled, unstroked square on a 1 by 1 grid; two lines at one
 * eighth of the width and height on an 8 by 8 grid; and the square's stroked, unfilled outline.
 * Text goes to the right of and below those two lines.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;

public class ShapeGridPlus extends Geometry {

	@Override
	public final ShapeRect getTextRect() {
		// For a 160 by 80 shape the rect is (20, 10, 160, 80). Its corner is where the lines at x
		// 1 and y 1 of the 8 by 8 grid cross.
		return new ShapeRect((int) (width / 8.0D), (int) (height / 8.0D),
		(int) width, (int) height);
	}

	@Override
	public final List getPaths() {
		List<GeometryPath> list = new ArrayList();
		GeometryPath path;

		// This square and the last path trace the same outline. This one only fills and the last
		// one only strokes.
		path = new GeometryPath();
		path.extrusionOk = false;
		path.width = 1.0D;
		path.height = 1.0D;
		path.stroke = false;
		path.add(new MoveTo(0.0D, 0.0D));
		path.add(new LineTo(1.0D * path.width / 1D, 0.0D));
		path.add(new LineTo(1.0D * path.width / 1.0D, 1.0D * path.height / 1D));
		path.add(new LineTo( 0D * path.width / 1.0D, 1.0D * path.height / 1D));
		path.add(new Close());
		list.add(path);

		// These are two open strokes in an 8 by 8 grid: a vertical line at x 1 and a horizontal
		// line at y 1, with no Close between them.
		path = new GeometryPath();
		path.extrusionOk = false;
		path.fillMode = PathFillMode.None;
		path.width = 8.0D;
		path.height = 8.0D;
		path.add(new MoveTo(1.0D * path.width / 8D, 0.0D));
		path.add(new LineTo(1D * path.width / 8D, 8D * path.height / 8D));
		path.add(new MoveTo(0.0D, 1.0D * path.height / 8D));
		path.add(new LineTo(8.0D * path.width / 8D, 1.0D * path.height / 8D));
		list.add(path);

		path = new GeometryPath();
		path.fillMode = PathFillMode.None;
		path.width = 1.0D;
		path.height = 1.0D;
		path.add(new MoveTo(0.0D, 0.0D));
		path.add(new LineTo(1.0D * path.width / 1.0D, 0.0D));
		path.add(new LineTo(1.0D * path.width / 1.0D, 1.0D * path.height / 1D));
		path.add(new LineTo(0.0D * path.width / 1.0D, 1.0D * path.height / 1.0D));
		path.add(new Close());
		list.add(path);
		return list;
	}

	/**
	 * No guides are needed, because getTextRect works directly from width and height.
	 */
	@Override
	public final void updateGuides() {

	}
}
