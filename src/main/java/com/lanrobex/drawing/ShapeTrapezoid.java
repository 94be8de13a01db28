/*
 * Draws a trapezoid on a 5 by 5 grid that is full width at the top and inset by one fifth on each
 * side at the bottom. Text sits between the inset bottom corners. updateGuides must set
 * fourFifthsX before getTextRect is used.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;

public class ShapeTrapezoid extends Geometry {
	private double fourFifthsX;
	private double nineTenthsX;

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
		path.add(new MoveTo(0.0D, 0.0D));
		path.add(new LineTo( 5.0D * path.width / 5D, 0.0D));
		path.add(new LineTo( 4.0D * path.width / 5D, 5.0D));
		path.add(new LineTo( 1.0D * path.width / 5D, 5.0D));
		path.add(new Close());
		list.add(path);
		return list;
	}

	@Override
	public final void updateGuides() {
		fourFifthsX = width * 4D / 5D;
		nineTenthsX = width * 9D / 10D;
	}
}
