/*
 * Draws an ellipse-based outline in the shape's own width and height, with no path grid set.
 * updateGuides derives both the text rectangle and the sweep of the final arc from the current
 * size. getPaths reads angle and textBottom, and getTextRect reads the four text fields. Both
 * methods therefore depend on updateGuides having run for the current size.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;

public class ShapeChordSector extends Geometry {
	private double textTop;

	private double textRight;

	private double textBottom;

	private double textLeft;

	// sweep angle in 60000ths of a degree
	private double angle;

	@Override
	public final ShapeRect getTextRect() {
		return new ShapeRect((int) textLeft, (int) textTop, (int) textRight, (int) textBottom);
	}

	@Override
	public final List getPaths() {
		List<GeometryPath> list = new ArrayList();
		GeometryPath path;

		path = new GeometryPath();
		// The outline starts at the bottom middle and uses radii of half the width and half the
		// height. It makes three arcs of 5.4E+06 (90 degrees in the units of angle), starting at
		// 90, 180 and 270 degrees. A fourth arc starts at 0 and sweeps by angle. Lines then go to
		// (width, textBottom) and to the bottom-right corner before closing.
		path.add(new MoveTo((width/2D)*1.0D, height));
		path.add(new ArcTo((width/2D)*1.0D, (height/2D)*1.0D, 5.4E+06D, 5.4E+06D));
		path.add(new ArcTo((width/2D)*1.0D, (height/2D)*1.0D, 1.08E+07D, 5.4E+06D));
		path.add(new ArcTo((width/2D)*1.0D, (height/2D)*1.0D, 1.62E+07D, 5.4E+06D));
		path.add(new ArcTo((width/2D)*1.0D, (height/2D)*1.0D, 0.0D, angle));
		path.add(new LineTo((width/1D)*1.0D, textBottom));
		path.add(new LineTo( (width/1D)*1.0D, (height/1D)*1.0D));
		path.add(new Close());
	    list.add(path);
		return list;
	}

	@Override
	public final void updateGuides() {
		// x1 and y1 are the ellipse's offsets at 45 degrees. For a 200 by 100 shape they are about
		// 70.71 and 35.36, so the text rect is (29, 14, 170, 85).
		double x1 = ((width/2D)*1.0D) * Math.cos(Math.toRadians(45D));
		double y1 = ((height/2D)*1.0D) * Math.sin(Math.toRadians(45D));
		textLeft   = (((width/2D)*1.0D) + 0D) - x1;
		textRight  = (((width/2D)*1.0D) + x1) - 0D;
		textTop    = (((height/2D)*1.0D) + 0D) - y1;
		textBottom = (((height/2D)*1.0D) + y1) - 0D;
		// atan2(height, width) gives the diagonal's angle. For 200 by 100 that is about 26.57
		// degrees, so angle is about 1,593,900.
		angle = 60000D * Math.toDegrees(Math.atan2(height, width));
	}
}
