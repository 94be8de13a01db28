/*
 * Draws three overlapping sheets on a 21600 grid, each one further back and shifted up and to the
 * right. path1 fills all three as closed subpaths with stroke off. path2 outlines them with fill
 * off, and path3 traces their combined silhouette as one closed loop. updateGuides turns grid
 * values into shape units, which getTextRect reads.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;

public class HorizontalScroll extends Geometry {

	private double notchY;
	private double curveY;
	private double notchX;
	private double leftEdgeX;
	private double bandX;

	@Override
	public final ShapeRect getTextRect() {
		// All bounds are fractions of the 21600 grid taken in updateGuides: the top of the front
		// sheet, the start of its curved bottom, and its right edge.
		return new ShapeRect(0, (int) notchY,
				(int) bandX, (int) curveY);
	}

	@Override
	public final List<GeometryPath> getPaths() {
		final List<GeometryPath> list = new ArrayList<GeometryPath>();
		final GeometryPath path1 = new GeometryPath();
		path1.extrusionOk = false;
		path1.width = 21600.000000;
		path1.height = 21600.000000;
		path1.stroke = false;
		// In the front sheet, the bottom curve runs from y 20782 at the left edge to y 18022 at x
		// 18595. It dips below its start first, because its first control point sits at y 23542.
		path1.add(new MoveTo(0.000000, 20782.000000));
		path1.add(new CubicBezierTo(9298.000000, 23542.000000, 9298.000000,
				18022.000000, 18595.000000, 18022.000000));
		path1.add(new LineTo(18595.000000, 3675.000000));
		path1.add(new LineTo(0.000000, 3675.000000));
		path1.add(new Close());
		// The middle sheet starts on the front sheet's top edge and rises to y 1815. Its right
		// edge stops at y 16252, then curves back in to x 18595.
		path1.add(new MoveTo(1532.000000, 3675.000000));
		path1.add(new LineTo(1532.000000, 1815.000000));
		path1.add(new LineTo(20000.000000, 1815.000000));
		path1.add(new LineTo(20000.000000, 16252.000000));
		path1.add(new CubicBezierTo(19298.000000, 16252.000000, 18595.000000,
				16352.000000, 18595.000000, 16352.000000));
		path1.add(new LineTo(18595.000000, 3675.000000));
		path1.add(new Close());
		// The back sheet repeats this pattern one step higher: from y 0 down to y 14392 at x
		// 21600, then in to the middle sheet's right edge at x 20000.
		path1.add(new MoveTo(2972.000000, 1815.000000));
		path1.add(new LineTo(2972.000000, 0.000000));
		path1.add(new LineTo(21600.000000, 0.000000));
		path1.add(new LineTo(21600.000000, 14392.000000));
		path1.add(new CubicBezierTo(20800.000000, 14392.000000, 20000.000000,
				14467.000000, 20000.000000, 14467.000000));
		path1.add(new LineTo(20000.000000, 1815.000000));
		path1.add(new Close());
		list.add(path1);
		final GeometryPath path2 = new GeometryPath();
		path2.extrusionOk = false;
		path2.fillMode = PathFillMode.None;
		path2.width = 21600.000000;
		path2.height = 21600.000000;
		// The front sheet is traced in the opposite direction to path1 and closed. The next two
		// subpaths leave out their closing segments, which run behind the sheet in front.
		path2.add(new MoveTo(0.000000, 3675.000000));
		path2.add(new LineTo(18595.000000, 3675.000000));
		path2.add(new LineTo(18595.000000, 18022.000000));
		path2.add(new CubicBezierTo(9298.000000, 18022.000000, 9298.000000,
				23542.000000, 0.000000, 20782.000000));
		path2.add(new Close());
		path2.add(new MoveTo(1532.000000, 3675.000000));
		path2.add(new LineTo(1532.000000, 1815.000000));
		path2.add(new LineTo(20000.000000, 1815.000000));
		path2.add(new LineTo(20000.000000, 16252.000000));
		path2.add(new CubicBezierTo(19298.000000, 16252.000000, 18595.000000,
				16352.000000, 18595.000000, 16352.000000));
		path2.add(new MoveTo(2972.000000, 1815.000000));
		path2.add(new LineTo(2972.000000, 0.000000));
		path2.add(new LineTo(21600.000000, 0.000000));
		path2.add(new LineTo(21600.000000, 14392.000000));
		path2.add(new CubicBezierTo(20800.000000, 14392.000000, 20000.000000,
				14467.000000, 20000.000000, 14467.000000));
		list.add(path2);
		final GeometryPath path3 = new GeometryPath();
		path3.fillMode = PathFillMode.None;
		path3.width = 21600.000000;
		path3.height = 21600.000000;
		path3.stroke = false;
		// The silhouette follows the front curve, climbs past each sheet's curved right corner to
		// the top right, then steps down the left edges to (0,3675).
		path3.add(new MoveTo(0.000000, 20782.000000));
		path3.add(new CubicBezierTo(9298.000000, 23542.000000, 9298.000000,
				18022.000000, 18595.000000, 18022.000000));
		path3.add(new LineTo(18595.000000, 16352.000000));
		path3.add(new CubicBezierTo(18595.000000, 16352.000000, 19298.000000,
				16252.000000, 20000.000000, 16252.000000));
		path3.add(new LineTo(20000.000000, 14467.000000));
		path3.add(new CubicBezierTo(20000.000000, 14467.000000, 20800.000000,
				14392.000000, 21600.000000, 14392.000000));
		path3.add(new LineTo(21600.000000, 0.000000));
		path3.add(new LineTo(2972.000000, 0.000000));
		path3.add(new LineTo(2972.000000, 1815.000000));
		path3.add(new LineTo(1532.000000, 1815.000000));
		path3.add(new LineTo(1532.000000, 3675.000000));
		path3.add(new LineTo(0.000000, 3675.000000));
		path3.add(new Close());
		list.add(path3);
		return list;
	}

	@Override
	public final void updateGuides() {
		// At 1000 by 1000, notchY is 170.1, curveY is 962.1 and bandX is 860.9, which getTextRect
		// truncates to 170, 962 and 860.
		notchY = height * 3675.000000 / 21600.000000;
		curveY = height * 20782.000000 / 21600.000000;
		notchX = width * 9298.000000 / 21600.000000;
		leftEdgeX = width * 12286.000000 / 21600.000000;
		bandX = width * 18595.000000 / 21600.000000;
	}

}
