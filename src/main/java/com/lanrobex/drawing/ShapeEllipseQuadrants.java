/*
 * Builds three paths for an ellipse split into quadrants. All three use the shape's own width and
 * height, since no path grid is set. They are a filled, unstroked ellipse; two unfilled lines
 * crossing at the center; and the ellipse again as an unfilled outline. The text rectangle is the
 * box inscribed in the ellipse at 45 degrees, which updateGuides must compute before getTextRect
 * is called.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;

public class ShapeEllipseQuadrants extends Geometry {
	private double textTop;

	private double textRight;

	private double textBottom;

	private double textLeft;

	@Override
	public final ShapeRect getTextRect() {
		return new ShapeRect((int) textLeft, (int) textTop, (int) textRight, (int) textBottom);
	}

	@Override
	public final List getPaths() {
		List<GeometryPath> list = new ArrayList();
		GeometryPath path;


		path = new GeometryPath();
		path.extrusionOk = false;
		path.stroke = false;
		// The ellipse starts at the left middle point. It is made of four 90 degree arcs (5.4E+06
		// each), starting at 180, 270, 0 and 90 degrees, which together return to the start.
		path.add(new MoveTo(0.000000000000000000D, (height/2D)*1));
		path.add(new ArcTo((width/2D)*1, (height/2D)*1, 1.08E+07D, 5.4E+06D));
		path.add(new ArcTo((width/2D)*1, (height/2D)*1, 1.62E+07D, 5.4E+06D));
		path.add(new ArcTo((width/2D)*1, (height/2D)*1, 0.0D, 5.4E+06D));
		path.add(new ArcTo((width/2D)*1, (height/2D)*1, 5.4E+06D, 5.4E+06D));
		path.add(new Close());
		list.add(path);

		path = new GeometryPath();
		path.extrusionOk = false;
		path.fillMode = PathFillMode.None;
		// The second MoveTo starts a new subpath, so the vertical and horizontal center lines are
		// not joined by a stray segment.
		path.add(new MoveTo((width/2D)*1, 0.0D));
		path.add(new LineTo((width/2D)*1,(height/1D)*1));
		path.add(new MoveTo(0.000000000000000000D, (height/2D)*1));
		path.add(new LineTo( (width/1D)*1, (height/2D)*1));
		list.add(path);

		path = new GeometryPath();
		path.fillMode = PathFillMode.None;
		path.add(new MoveTo(0.000000000000000000D, (height/2D)*1));
		path.add(new ArcTo((width/2D)*1, (height/2D)*1, 1.08E+07D, 5.4E+06D));
		path.add(new ArcTo((width/2D)*1, (height/2D)*1, 1.62E+07D, 5.4E+06D));
		path.add(new ArcTo((width/2D)*1, (height/2D)*1, 0.0D, 5.4E+06D));
		path.add(new ArcTo((width/2D)*1, (height/2D)*1, 5.4E+06D, 5.4E+06D));
		path.add(new Close());
		list.add(path);
		return list;
	}

	@Override
	public final void updateGuides() {
		// For a 200 by 100 shape, a is 100 and b is 50. x1 is about 70.71 and y1 about 35.36,
		// giving a text rect of (29, 14, 170, 85).
		double a = width/2D;
		double b = height/2D;
		double x1 = a * Math.cos(Math.toRadians(45D));
		double y1 = b * Math.sin(Math.toRadians(45D));
		textLeft  = ( (width/2D) + 0D) - x1;
		textRight = ( (width/2D) + x1) - 0D;
		textTop   = ( (height/2D) + 0D) - y1;
		textBottom= ( (height/2D)+ y1) - 0D;
	}
}
