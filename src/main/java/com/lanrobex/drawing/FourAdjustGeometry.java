/*
 * Draws a box of the current width and height plus two unfilled strokes: a vertical line at x1 and
 * a segment from (x1,y1) to (x2,y2). Four adjust values, scaled against the size by updateGuides,
 * place those points, and the field defaults apply to any a constructor does not give.
 * updateGuides must run after the size is set and before getPaths, which reads only the stored
 * points.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FourAdjustGeometry extends Geometry
{
	/**
	 * Odd adjusts scale height and even ones scale width; values outside 0 to 100000 put points
	 * outside the box.
	 */
	private double adj1 = 18750.0D;
	private double adj2 = -8333.0D;
	private double adj3 = 112500.0D;
	private double adj4 = -38333.0D;
	private double x1;
	private double y1;
	private double x2;
	private double y2;

	public FourAdjustGeometry(double adj1, double adj2, double adj3, double adj4) {
		this();
		this.adj1 = adj1;
		this.adj2 = adj2;
		this.adj3 = adj3;
		this.adj4 = adj4;
	}

	public FourAdjustGeometry() {
	}

	/**
	 * Missing keys keep the defaults; a present value that is not a Double fails the cast with
	 * ClassCastException.
	 */
	public FourAdjustGeometry(Map map) {
		this();
		Double double1 = (Double)map.get("adj1");
		if (double1 != null) {
			adj1 = double1.doubleValue();
		}
		double1 = (Double)map.get("adj2");
		if (double1 != null) {
			adj2 = double1.doubleValue();
		}
		double1 = (Double)map.get("adj3");
		if (double1 != null) {
			adj3 = double1.doubleValue();
		}
		double1 = (Double)map.get("adj4");
		if (double1 != null)
			adj4 = double1.doubleValue();
	}

	/**
	 * Text area is the whole box; the int casts truncate toward zero, so a width of 99.9 gives 99.
	 */
	public final ShapeRect getTextRect()
	{
		return new ShapeRect(0, 0, (int)width, (int)height);
	}

	/**
	 * Uses x1 to y2 as set by the last updateGuides call. Before any call they are all 0.
	 */
	public final List getPaths() {
		List geometryPathList = new ArrayList();
		GeometryPath mainGeometryPath = new GeometryPath();
		mainGeometryPath.extrusionOk = false;
		mainGeometryPath.add(new MoveTo(0.0D, 0.0D));
		mainGeometryPath.add(new LineTo(width, 0.0D));
		mainGeometryPath.add(new LineTo(width, height));
		mainGeometryPath.add(new LineTo(0.0D, height));
		mainGeometryPath.add(new Close());
		geometryPathList.add(mainGeometryPath);

		GeometryPath leftGeometryPath = new GeometryPath();
		leftGeometryPath.extrusionOk = false;
		leftGeometryPath.fillMode = PathFillMode.None;
		leftGeometryPath.add(new MoveTo(x1, 0.0D));
		leftGeometryPath.add(new LineTo(x1, height));
		leftGeometryPath.add(new Close());
		geometryPathList.add(leftGeometryPath);

		GeometryPath rightGeometryPath = new GeometryPath();
		rightGeometryPath.extrusionOk = false;
		rightGeometryPath.fillMode = PathFillMode.None;
		rightGeometryPath.add(new MoveTo(x1, y1));
		rightGeometryPath.add(new LineTo(x2, y2));
		geometryPathList.add(rightGeometryPath);
		return geometryPathList;
	}

	// adjust values are given in 1/100000 of the shape size
	public final void updateGuides()
	{
		// With height 200, width 400 and the defaults, this gives y1 37.5, x1 -33.332, y2 225 and
		// x2 -153.332, so both x points lie left of the box and y2 below it.
		y1 = (height * adj1 / 100000.0D);
		x1 = (width * adj2 / 100000.0D);
		y2 = (height * adj3 / 100000.0D);
		x2 = (width * adj4 / 100000.0D);
	}
}
