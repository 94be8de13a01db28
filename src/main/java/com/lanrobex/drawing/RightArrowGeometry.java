package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The right arrow preset (rightArrow). "adj1" is the shaft's thickness in 100000ths of the
 * height, "adj2" the head's length in 100000ths of the shorter side (defaults 50000 each).
 */
public class RightArrowGeometry extends Geometry {

	private double adj1 = 50000;
	private double adj2 = 50000;
	private double headX;
	private double shaftTop;
	private double shaftBottom;
	private double textRight;

	public RightArrowGeometry() {
	}

	public RightArrowGeometry(Map adjusts) {
		Double d = (Double) adjusts.get("adj1");
		if (d != null) {
			adj1 = d.doubleValue();
		}
		d = (Double) adjusts.get("adj2");
		if (d != null) {
			adj2 = d.doubleValue();
		}
	}

	@Override
	public final ShapeRect getTextRect() {
		return new ShapeRect(0, (int) shaftTop, (int) textRight, (int) shaftBottom);
	}

	@Override
	public final List<GeometryPath> getPaths() {
		List<GeometryPath> list = new ArrayList<GeometryPath>();
		GeometryPath path = new GeometryPath();
		path.add(new MoveTo(0, shaftTop));
		path.add(new LineTo(headX, shaftTop));
		path.add(new LineTo(headX, 0));
		path.add(new LineTo(width, height / 2));
		path.add(new LineTo(headX, height));
		path.add(new LineTo(headX, shaftBottom));
		path.add(new LineTo(0, shaftBottom));
		path.add(new Close());
		list.add(path);
		return list;
	}

	@Override
	protected final void updateGuides() {
		double shorter = Math.min(width, height);
		double a1 = Math.max(0, Math.min(adj1, 100000));
		double a2 = Math.max(0, Math.min(adj2, shorter > 0 ? 100000 * width / shorter : 0));
		double headLength = shorter * a2 / 100000;
		headX = width - headLength;
		double halfShaft = height * a1 / 200000;
		shaftTop = height / 2 - halfShaft;
		shaftBottom = height / 2 + halfShaft;
		// The text ends where the head's slope meets the shaft.
		textRight = height > 0 ? headX + shaftTop * headLength / (height / 2) : headX;
	}
}
