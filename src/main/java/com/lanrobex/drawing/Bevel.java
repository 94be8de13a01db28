/*
 * Builds one closed outline on a 6-by-6 grid whose left end bulges outward and whose right end
 * curves inward. The text box runs from one sixth of the width to curveX, five sixths, so a shape
 * 600 wide gives 100 to 500.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;

public class Bevel extends Geometry {

	private double curveX;

	@Override
	public final ShapeRect getTextRect() {
		return new ShapeRect((int) (width / 6.000000), 0,
				(int) curveX, (int) height);
	}

	@Override
	public final List<GeometryPath> getPaths() {
		final List<GeometryPath> list = new ArrayList<GeometryPath>();
		final GeometryPath path1 = new GeometryPath();
		path1.width = 6.000000;
		path1.height = 6.000000;
		path1.add(new MoveTo(1.000000, 0.000000));
		path1.add(new LineTo(6.000000, 0.000000));
		// The negative sweep turns back through x 5 and dents the right end inward. The next arc's
		// positive sweep bulges the left end out to x 0.
		path1.add(new ArcTo(1.000000, 3.000000, 16200000.000000,
				-10800000.000000));
		path1.add(new LineTo(1.000000, 6.000000));
		path1.add(new ArcTo(1.000000, 3.000000, 5400000.000000,
				10800000.000000));
		path1.add(new Close());
		list.add(path1);
		return list;
	}

	@Override
	public final void updateGuides() {
		curveX = width * 5.000000 / 6.000000;
	}

}
