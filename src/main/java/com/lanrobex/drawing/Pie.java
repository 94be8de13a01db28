/*
 * Draws, in shape units taken from width and height, an ellipse with part of its lower right
 * quarter pushed out to the shape's corner. The text box sits at the ellipse's 45-degree points.
 * updateGuides must run first, because getPaths also reads angle and textBottom.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;

public class Pie extends Geometry {

	private double textLeft;
	private double textTop;
	private double textRight;
	private double textBottom;
	private double angle;

	@Override
	public final ShapeRect getTextRect() {
		return new ShapeRect((int) textLeft, (int) textTop,
				(int) textRight, (int) textBottom);
	}

	@Override
	public final List<GeometryPath> getPaths() {
		final List<GeometryPath> list = new ArrayList<GeometryPath>();
		final GeometryPath path1 = new GeometryPath();
		path1.add(new MoveTo(width / 2.000000, height));
		path1.add(new ArcTo(width / 2.000000, height / 2.000000, 5400000.000000,
				5400000.000000));
		path1.add(new ArcTo(width / 2.000000, height / 2.000000,
				10800000.000000, 5400000.000000));
		path1.add(new ArcTo(width / 2.000000, height / 2.000000,
				16200000.000000, 5400000.000000));
		// For 200 by 200, angle is 45 times 60000, so this arc stops at (170.7,170.7). The lines
		// then go right to (200,170.7) and down to the corner (200,200), and Close returns to the
		// bottom middle.
		path1.add(new ArcTo(width / 2.000000, height / 2.000000, 0.000000, angle));
		path1.add(new LineTo(width, textBottom));
		path1.add(new LineTo(width, height));
		path1.add(new Close());
		list.add(path1);
		return list;
	}

	@Override
	public final void updateGuides() {
		final double topX = width / 2.000000 * Math.cos(Math.toRadians(45.000000));
		final double bottomY = height / 2.000000 * Math.sin(Math.toRadians(45.000000));
		textLeft = width / 2.000000 + 0.000000 - topX;
		textRight = topX + width / 2.000000 - 0.000000;
		textTop = height / 2.000000 + 0.000000 - bottomY;
		textBottom = height / 2.000000 + bottomY - 0.000000;
		angle = 60000.000000 * Math.toDegrees(Math.atan2(height, width));
	}

}
