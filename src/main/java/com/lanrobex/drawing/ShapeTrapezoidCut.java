/*
 * Draws a parallelogram on a 5 by 5 grid. Its top edge runs from one fifth of the width to the
 * full width, and its bottom edge from 0 to four fifths, so both sides slant the same way. Text
 * fills the band between one fifth and four fifths of the width.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;

public class ShapeTrapezoidCut extends Geometry {
	private double fourFifthsX;
	private double nineTenthsX;
	private double twoFifthsX;
	private double threeFifthsX;

	@Override
	public final ShapeRect getTextRect() {
		return new ShapeRect((int) (width / 5D), 0, (int) fourFifthsX, (int) height);
	}

	@Override
	public final List getPaths() {
		List<GeometryPath> list = new ArrayList();
		GeometryPath path;

		path = new GeometryPath();
		path.width = 5.0D;
		path.height = 5.0D;
		path.add(new MoveTo(0.0D, 5.0D));
		path.add(new LineTo( 1.0D * path.width / 5D, 0.0D));
		path.add(new LineTo( 5.0D * path.width / 5D, 0.0D));
		path.add(new LineTo( 4.0D * path.width / 5D, 5.0D));
		path.add(new Close());
		list.add(path);
		return list;
	}

	@Override
	public final void updateGuides() {
		twoFifthsX = width * 2D / 5D;
		threeFifthsX = width * 3D / 5D;
		// fourFifthsX is the text rect's right edge. For a width of 250 it is 200, and the left
		// edge is 50.
		fourFifthsX = width * 4D / 5D;
		nineTenthsX = width * 9D / 10D;
	}
}
