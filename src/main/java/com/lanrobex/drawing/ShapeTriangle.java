/*
 * Draws an isosceles triangle on a 2 by 2 grid with its apex at the top center. Text goes in the
 * lower half, between one quarter and three quarters of the width. Those x values are where the
 * sides cross half height.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;

public class ShapeTriangle extends Geometry {
	private double threeQuarterX;

	@Override
	public final ShapeRect getTextRect() {
		return new ShapeRect((int) (width / 4.0D), (int) (height / 2.0D),
				(int) threeQuarterX, (int) height);
	}

	@Override
	public final List getPaths() {
		List<GeometryPath> list = new ArrayList();
		GeometryPath path;

		path = new GeometryPath();
		path.width = 2.0D;
		path.height = 2.0D;
		path.add(new MoveTo(0.0D, 2.0D));
		path.add(new LineTo(0.5D * path.width, 0.0D));
		path.add(new LineTo(1.0D * path.width, 2.0D));
		path.add(new Close());
		list.add(path);
		return list;
	}

	@Override
	public final void updateGuides() {
		threeQuarterX = width * 3D / 4D;
	}
}
