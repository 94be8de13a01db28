/*
 * Draws one closed quadrilateral on a 5 by 5 grid. Its top edge slopes from (0, 1) up to the
 * top-right corner. Text goes below one fifth of the height, so updateGuides has nothing to
 * compute.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;

public class ShapeCornerFrame extends Geometry {

	@Override
	public final ShapeRect getTextRect() {
		return new ShapeRect(0, (int) (height / 5D), (int) width, (int) height);
	}

	@Override
	public final List getPaths() {
		List<GeometryPath> list = new ArrayList();
		GeometryPath path;

		path = new GeometryPath();
		path.width = 5D;
		path.height = 5D;
		path.add(new MoveTo( 0D,  1D));
		path.add(new LineTo( 5D,  0D));
		path.add(new LineTo( 5D,  5D));
		path.add(new LineTo( 0D,  5D));
		path.add(new Close());
		list.add(path);
		return list;
	}
	@Override
	public final void updateGuides() {
	}
}
