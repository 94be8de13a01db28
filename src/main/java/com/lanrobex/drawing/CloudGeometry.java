/*
 * Builds the outline of a rounded rectangle with one pointed tip. adjust1 and adjust2 move the tip
 * away from the box centre by fractions of the width and height, and adjust3 sets the corner
 * radius from the shorter side. updateGuides must run once the size is known, because it computes
 * every point. getPaths then draws the top, right, bottom and left edges in turn, adding the tip
 * only on the edge it lies beyond. getTextRect insets the box by a share of the radius.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Outline of a shape driven by three adjust values, each a fraction of 100000. getPaths and
 * getTextRect only read fields set by updateGuides, and those fields stay zero until it runs.
 */
public class CloudGeometry extends Geometry {

	/**
	 * These defaults apply unless a constructor overrides them. Each value is a fraction of
	 * 100000, so 62500 means 0.625 of the height.
	 */
	private double adjust1 = -20833.0;
	private double adjust2 = 62500.0;
	private double adjust3 = 16667.0;

	public CloudGeometry(double adjust1, double adjust2, double adjust3) {
		this();
		this.adjust1 = adjust1;
		this.adjust2 = adjust2;
		this.adjust3 = adjust3;
	}

	public CloudGeometry() {

	}

	/**
	 * Only the keys adj1, adj2 and adj3 are read, and a missing key keeps its default.
	 */
	public CloudGeometry(Map<String, Double> adjustments) {
		this();
		Double double1 = adjustments.get("adj1");
		if (double1 != null) {
			adjust1 = double1.doubleValue();
		}
		Double double2 = adjustments.get("adj2");
		if (double2 != null) {
			adjust2 = double2.doubleValue();
		}
		Double double3 = adjustments.get("adj3");
		if (double3 != null) {
			adjust3 = double3.doubleValue();
		}
	}

	@Override
	public final ShapeRect getTextRect() {
		// Each edge is truncated to int, so with radius 200 the inset of 58.578 becomes 58.
		return new ShapeRect((int) inset, (int) inset, (int) (insetRight), (int) (insetBottom));
	}

	@Override
	public final List getPaths() {

		List list = new ArrayList();
		GeometryPath path = new GeometryPath();


		// The path starts at the radius below the top-left corner and draws that corner's arc
		// before the top edge.
		path.add(new MoveTo(0.0, radius));
		path.add(new ArcTo(radius, radius, 10800000.0, 5400000.0));
		path.add(new LineTo(lobeStartX, 0.0));
		// The tip on the top edge is added only when its y is at or above 0. When the tip belongs
		// to another edge, updateGuides makes this point (lobeStartX, 0), which lies on the edge
		// and adds no corner.
		if (lobeEndY <= 0) {
			path.add(new LineTo(lobeStartY, lobeEndY));
		}
		path.add(new LineTo(lobeSpanX, 0.0));
		path.add(new LineTo(lobeOffsetX, 0.0));
		path.add(new ArcTo(radius, radius, 16200000.0, 5400000.0));
		path.add(new LineTo(width, cornerY));
		// The tip on the right edge is added only when its x reaches the width.
		if (cornerXStart >= width) {
			path.add(new LineTo(cornerXStart, cornerYEnd));
		}
		path.add(new LineTo(width, cornerOffsetY));
		path.add(new LineTo(width, cornerOffsetX));
		path.add(new ArcTo(radius, radius, 0.0, 5400000.0));
		path.add(new LineTo(lobeSpanX, height));
		// The tip on the bottom edge is added only when its y reaches the height; in the worked
		// example below this point is (350, 1950).
		if (tailY >= height) {
			path.add(new LineTo(tailX, tailY));
		}
		path.add(new LineTo(lobeStartX, height));
		path.add(new LineTo(radius, height));
		path.add(new ArcTo(radius, radius, 5400000.0, 5400000.0));
		path.add(new LineTo(0.0, cornerOffsetY));
		// The tip on the left edge is added only when its x is at or left of 0.
		if (tailStartX <= 0) {
			path.add(new LineTo(tailStartX, tailEndY));
		}
		path.add(new LineTo(0.0, cornerY));
		path.add(new Close());
		list.add(path);
		return list;
	}

	@Override
	public final void updateGuides() {

		// With width and height 1200 and the default adjusts, xOffset is about -250 and yOffset is
		// 750, which puts the tip near (350, 1950).
		double xOffset = (width * adjust1) / 100000.0;
		double yOffset = (height * adjust2) / 100000.0;
		centerX = ((0.0 + width / 2.0) + xOffset) - 0.0;
		centerY = ((0.0 + height / 2.0) + yOffset) - 0.0;

		// diff compares the vertical offset with the horizontal offset rescaled by height over
		// width. In the example 750 - 250 = 500 > 0, so the tip goes on the top or bottom edge
		// (bottom, because yOffset > 0); otherwise it goes on the left or right edge.
		double ratio = (height * xOffset) / width;
		double diff = (0.0 + Math.abs(yOffset)) - Math.abs(ratio);
		double spanX = (xOffset > 0.0 ? 10.0 : 5.0);
		// The tip's base spans 2/12 to 5/12 of the side, or 7/12 to 10/12 when the offset is
		// positive. The example gives x from 200 to 500.
		lobeStartX = (xOffset > 0.0 ? 7.0 : 2.0) * width / 12.0;
		lobeSpanX = spanX * width / 12.0;
		double spanY = (yOffset > 0.0 ? 10.0 : 5.0);
		cornerY = (yOffset > 0.0 ? 7.0 : 2.0) * height / 12.0;
		cornerOffsetY = spanY * height / 12.0;
		// Only the chosen edge gets centerX or centerY as its tip point; every other edge gets a
		// point that lies on that edge.
		tailStartX = (diff > 0.0) ? 0.0 : ((xOffset > 0.0) ? 0.0 : centerX);
		lobeStartY = (diff > 0.0) ? ((yOffset > 0.0) ? lobeStartX : centerX) : lobeStartX;
		cornerXStart = (diff > 0.0) ? width : ((xOffset > 0.0) ? centerX : width);
		tailX = (diff > 0.0) ? ((yOffset > 0.0) ? centerX : lobeStartX) : lobeStartX;
		tailEndY = (diff > 0.0) ? cornerY : ((xOffset > 0.0) ? cornerY : centerY);
		lobeEndY = (diff > 0.0) ? ((yOffset > 0.0) ? 0.0 : centerY) : 0.0;
		cornerYEnd = (diff > 0.0) ? cornerY : ((xOffset > 0.0) ? centerY : cornerY);
		tailY = (diff > 0.0) ? ((yOffset > 0.0) ? centerY : height) : height;

		// 1200 × 16667 / 100000 gives a radius of about 200.
		radius = (Math.min(width, height) * adjust3) / 100000.0;
		lobeOffsetX = (0.0 + width) - radius;
		cornerOffsetX = (0.0 + height) - radius;
		// A radius of 200 gives an inset of about 58.6.
		inset = (radius * 29289.0) / 100000.0;
		insetRight = (0.0 + width) - inset;
		insetBottom = (0.0 + height) - inset;
	}

	private double centerX;
	private double centerY;
	private double inset;
	private double insetRight;
	private double insetBottom;
	private double radius;
	private double lobeStartX;
	private double lobeStartY;
	private double lobeEndY;
	private double lobeSpanX;
	private double lobeOffsetX;
	private double cornerY;
	private double cornerXStart;
	private double cornerYEnd;
	private double cornerOffsetY;
	private double cornerOffsetX;
	private double tailX;
	private double tailY;
	private double tailStartX;
	private double tailEndY;

}
