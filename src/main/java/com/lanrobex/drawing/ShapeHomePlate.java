/*
 * Draws a pentagon on a 10 by 10 grid: a box whose sides stop at height 8 and meet in a point at
 * (5, 10). Text goes above four fifths of the height, a line that updateGuides sets.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;

public class ShapeHomePlate extends Geometry {
	private double fourFifthsY;

	@Override
	public final ShapeRect getTextRect() {
		return new ShapeRect(0, 0, (int) width, (int) fourFifthsY);
	}

	@Override
	public final List getPaths() {
		List<GeometryPath> list = new ArrayList();
		GeometryPath path;

		path = new GeometryPath();
		path.width = 10D;
		path.height = 10D;

		path.add(new MoveTo( 0D * 1D, 0D * 1D));
		path.add(new LineTo( 10D * 1D, 0D * 1D));
		path.add(new LineTo( 10D * 1D, 8D * 1D));
		path.add(new LineTo( 5D  * 1D, 10D * 1D));
		path.add(new LineTo( 0D  * 1D, 8D * 1D));
		path.add(new Close());
		list.add(path);
		return list;
	}

	@Override
	public final void updateGuides() {
		fourFifthsY = height * 4D / 5D;
	}
}
