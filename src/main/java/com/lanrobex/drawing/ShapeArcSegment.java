/*
 * Builds one closed outline on a 6 by 6 path grid: a straight top edge followed by arcs. It
 * reports a text rectangle from one sixth to five sixths of the width. updateGuides must run after
 * sizing, or the right edge stays at 0.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;

public class ShapeArcSegment extends Geometry {
	private double fiveSixthsX;

	@Override
	public final ShapeRect getTextRect() {
		// The right edge comes from fiveSixthsX. For a width of 120, the rect spans x 20 to 100.
		return new ShapeRect((int) (width / 6D), 0, (int) fiveSixthsX, (int) height);
	}

	@Override
	public final List getPaths() {
		List<GeometryPath> list = new ArrayList();
		GeometryPath path;

		path = new GeometryPath();
		path.width = 6D;
		path.height = 6D;

		path.add(new MoveTo( 1D * path.width / 6D, 0D * path.height / 3D));
		path.add(new LineTo( 6D * path.width / 6D, 0D * path.height / 3D));
		path.add(new ArcTo( 1D  * path.width / 6D, 3D * path.height / 6D, 1.62E+07D, -1.08E+07D));
		path.add(new LineTo(  1D * path.width / 6D, 6D * path.height / 6D));
		path.add(new ArcTo( 1D  * path.width / 6D, 3D * path.height / 6D, 5.4E+06D, 1.08E+07D));
		path.add(new Close());
		list.add(path);
		return list;
	}

	@Override
	public final void updateGuides() {
		fiveSixthsX = width * 5D / 6D;
	}
}
