/*
 * Draws a downward triangle on a 2 by 2 grid, with its base along the top and its apex at the
 * bottom center. Text goes in the top half, between one quarter and three quarters of the width.
 * Those x values are where the sides cross half height.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;

public class ShapeTriangleHalf extends Geometry {
	private double threeQuartersX;

	@Override
	public final ShapeRect getTextRect() {
		return new ShapeRect((int) (width / 4D), 0,	(int) threeQuartersX, (int) (height / 2D));
	}

	@Override
	public final List getPaths() {
		List<GeometryPath> list = new ArrayList();
		GeometryPath path;

		path = new GeometryPath();
		path.width = 2.0D;
		path.height = 2.0D;
		path.add(new MoveTo(0.0D, 0.0D));
		path.add(new LineTo( 2.0D * path.width / 2D, 0.0D));
		path.add(new LineTo( 1.0D * path.width / 2D, 2.0D));
		path.add(new Close());
		list.add(path);
		return list;
	}

	@Override
	public final void updateGuides() {
		threeQuartersX = width * 3D / 4D;
	}
}
