/*
 * Draws an ellipse filling the shape's width and height as one closed path of four arcs. Its text
 * rectangle uses insets that updateGuides must compute before getTextRect is called.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;

/**
 * The ellipse preset (ellipse), drawn as four quarter arcs; the text rectangle is the box inside
 * the ellipse at 45 degrees.
 */
public class EllipseGeometry extends Geometry {

	private double insetX;
	private double insetY;

	@Override
	public final ShapeRect getTextRect() {
		return new ShapeRect((int) insetX, (int) insetY, (int) (width - insetX), (int) (height - insetY));
	}

	@Override
	public final List<GeometryPath> getPaths() {
		List<GeometryPath> list = new ArrayList<GeometryPath>();
		GeometryPath path = new GeometryPath();
		double rx = width / 2;
		double ry = height / 2;
		path.add(new MoveTo(0, ry));
		// From the left middle point, the four equal sweeps each draw one quarter of the ellipse.
		path.add(new ArcTo(rx, ry, 10800000, 5400000));
		path.add(new ArcTo(rx, ry, 16200000, 5400000));
		path.add(new ArcTo(rx, ry, 0, 5400000));
		path.add(new ArcTo(rx, ry, 5400000, 5400000));
		path.add(new Close());
		list.add(path);
		return list;
	}

	@Override
	protected final void updateGuides() {
		double cos45 = Math.cos(Math.toRadians(45));
		// Inset from each side to the ellipse's 45-degree point; e.g. width 200 gives 100 - 100 *
		// 0.7071 ≈ 29.3, which getTextRect truncates to 29.
		insetX = width / 2 - width / 2 * cos45;
		insetY = height / 2 - height / 2 * cos45;
	}
}
