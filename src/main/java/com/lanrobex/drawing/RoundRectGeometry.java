package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The rounded rectangle preset (roundRect). "adj" is the corner radius in 100000ths of the
 * shorter side, at most half of it (default 16667).
 */
public class RoundRectGeometry extends Geometry {

	private double adj = 16667;
	private double radius;
	private double inset;

	public RoundRectGeometry() {
	}

	public RoundRectGeometry(Map adjusts) {
		Double d = (Double) adjusts.get("adj");
		if (d != null) {
			adj = d.doubleValue();
		}
	}

	@Override
	public final ShapeRect getTextRect() {
		// The text stays inside the corner arcs: 29289/100000 is 1 - cos(45 degrees).
		return new ShapeRect((int) inset, (int) inset, (int) (width - inset), (int) (height - inset));
	}

	@Override
	public final List<GeometryPath> getPaths() {
		List<GeometryPath> list = new ArrayList<GeometryPath>();
		GeometryPath path = new GeometryPath();
		path.add(new MoveTo(0, radius));
		path.add(new ArcTo(radius, radius, 10800000, 5400000));
		path.add(new LineTo(width - radius, 0));
		path.add(new ArcTo(radius, radius, 16200000, 5400000));
		path.add(new LineTo(width, height - radius));
		path.add(new ArcTo(radius, radius, 0, 5400000));
		path.add(new LineTo(radius, height));
		path.add(new ArcTo(radius, radius, 5400000, 5400000));
		path.add(new Close());
		list.add(path);
		return list;
	}

	@Override
	protected final void updateGuides() {
		double a = Math.max(0, Math.min(adj, 50000));
		radius = Math.min(width, height) * a / 100000;
		inset = radius * 29289 / 100000;
	}
}
