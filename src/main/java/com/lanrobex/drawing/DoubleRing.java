/*
 * Describes an ellipse that fills the shape, quartered by a vertical and a horizontal line through
 * its centre. Its coordinates come straight from width and height rather than from a fixed grid.
 * path1 fills the ellipse with stroke off, path2 draws the two lines with fill off, and path3
 * outlines the ellipse with fill off. updateGuides must run before getTextRect and sets the box to
 * the rectangle whose corners sit on the ellipse at 45 degrees.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;

public class DoubleRing extends Geometry {

	private double textLeft;
	private double textTop;
	private double textBottom;
	private double textRight;

	@Override
	public final ShapeRect getTextRect() {
		return new ShapeRect((int) textLeft, (int) textTop,
				(int) textRight, (int) textBottom);
	}

	@Override
	public final List<GeometryPath> getPaths() {
		final List<GeometryPath> list = new ArrayList<GeometryPath>();
		final GeometryPath path1 = new GeometryPath();
		path1.extrusionOk = false;
		path1.stroke = false;
		// Starting at the left middle, four 90-degree arcs from 180, 270, 0 and 90 degrees go once
		// around the ellipse and return here.
		path1.add(new MoveTo(0.000000, height / 2.000000));
		path1.add(new ArcTo(width / 2.000000, height / 2.000000,
				10800000.000000, 5400000.000000));
		path1.add(new ArcTo(width / 2.000000, height / 2.000000,
				16200000.000000, 5400000.000000));
		path1.add(new ArcTo(width / 2.000000, height / 2.000000, 0.000000,
				5400000.000000));
		path1.add(new ArcTo(width / 2.000000, height / 2.000000, 5400000.000000,
				5400000.000000));
		path1.add(new Close());
		list.add(path1);
		final GeometryPath path2 = new GeometryPath();
		path2.extrusionOk = false;
		path2.fillMode = PathFillMode.None;
		path2.add(new MoveTo(width / 2.000000, 0.000000));
		path2.add(new LineTo(width / 2.000000, height));
		path2.add(new MoveTo(0.000000, height / 2.000000));
		path2.add(new LineTo(width, height / 2.000000));
		list.add(path2);
		final GeometryPath path3 = new GeometryPath();
		path3.fillMode = PathFillMode.None;
		path3.add(new MoveTo(0.000000, height / 2.000000));
		path3.add(new ArcTo(width / 2.000000, height / 2.000000,
				10800000.000000, 5400000.000000));
		path3.add(new ArcTo(width / 2.000000, height / 2.000000,
				16200000.000000, 5400000.000000));
		path3.add(new ArcTo(width / 2.000000, height / 2.000000, 0.000000,
				5400000.000000));
		path3.add(new ArcTo(width / 2.000000, height / 2.000000, 5400000.000000,
				5400000.000000));
		path3.add(new Close());
		list.add(path3);
		return list;
	}

	@Override
	public final void updateGuides() {
		// Each half axis is scaled by about 0.7071. For 200 by 100, leftX is 70.71 and topY is
		// 35.36, which gives a box from (29.29,14.64) to (170.71,85.36) before getTextRect
		// truncates it.
		final double leftX = width / 2.000000 * Math.cos(Math.toRadians(45.000000));
		final double topY = height / 2.000000 * Math.sin(Math.toRadians(45.000000));
		textLeft = width / 2.000000 + 0.000000 - leftX;
		textRight = leftX + width / 2.000000 - 0.000000;
		textTop = height / 2.000000 + 0.000000 - topY;
		textBottom = height / 2.000000 + topY - 0.000000;
	}

}
