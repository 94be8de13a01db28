/*
 * Builds the rectangle preset: one path visiting the four corners from the origin and closing, and
 * a text rectangle covering the whole box.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;

/**
 * The rectangle preset (rect): the whole box, which is also the text rectangle.
 */
public class RectGeometry extends Geometry {

	@Override
	public final ShapeRect getTextRect() {
		return new ShapeRect(0, 0, (int) width, (int) height);
	}

	@Override
	public final List<GeometryPath> getPaths() {
		List<GeometryPath> list = new ArrayList<GeometryPath>();
		GeometryPath path = new GeometryPath();
		path.add(new MoveTo(0, 0));
		path.add(new LineTo(width, 0));
		path.add(new LineTo(width, height));
		path.add(new LineTo(0, height));
		// Close joins the last corner back to the origin.
		path.add(new Close());
		list.add(path);
		return list;
	}

	/**
	 * Nothing to recompute, since the box uses only width and height.
	 */
	@Override
	protected final void updateGuides() {
	}
}
