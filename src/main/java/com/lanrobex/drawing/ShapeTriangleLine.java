package com.lanrobex.drawing;

import com.lanrobex.drawing.GeometryPath.PathFillMode;

import java.util.ArrayList;
import java.util.List;

public class ShapeTriangleLine extends Geometry {
	private double threeQuartersX;

	@Override
	public final ShapeRect getTextRect() {
		return new ShapeRect((int) (width / 4D), 0, (int) threeQuartersX, (int) (height / 2D));
	}

	@Override
	public final List getPaths() {
		List<GeometryPath> list = new ArrayList();
		GeometryPath path;

		// This is the same downward triangle as the copy below, with stroke and fill both turned
		// off.
		path = new GeometryPath();
		path.stroke = false;
		path.width = 2.0D;
		path.height = 2.0D;
		path.fill = false;
		path.addSegment(new MoveTo2(0.0D, 0.0D));
		path.addSegment(new LineTo3(2.0D * path.width / 2D, 0.0D));
		path.addSegment(new LineTo3(1.0D * path.width / 2D, 2.0D));
		path.addSegment(new ClosePath());
		list.add(path);

		// This is a short horizontal line in a 5 by 5 grid, from x 2 to 3 at y 4. A 100 by 100
		// shape gives (40, 80) to (60, 80).
		path = new GeometryPath();
		path.stroke = false;
		path.fillMode = PathFillMode.None;
		path.width = 5.0D;
		path.height = 5.0D;
		path.addSegment(new MoveTo2( 2.0D *  path.width / 5D, 4.0D * path.height / 5D));
		path.addSegment(new LineTo3( 3.0D *  path.width / 5D, 4.0D * path.height / 5D));
		list.add(path);

		path = new GeometryPath();
		// Stroke is set to true here explicitly, while the two paths above have it off.
		path.stroke = true;
		path.fillMode = PathFillMode.None;
		path.width = 2.0D;
		path.height = 2.0D;
		path.addSegment(new MoveTo2(0.0D, 0.0D));
		path.addSegment(new LineTo3(2.0D * path.width / 2D, 0.0D));
		path.addSegment(new LineTo3(1.0D * path.width / 2D, 2.0D));
		path.addSegment(new ClosePath());
		list.add(path);
		return list;
	}

	@Override
	public final void updateGuides() {
		threeQuartersX = width * 3.0D / 4D;
	}
}
