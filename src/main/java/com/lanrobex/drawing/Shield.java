package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;

public class Shield extends ShapeBase {

	private double shoulderY;

	@Override
	public final Rect2 getTextRect() {
		return new Rect2(0, 0,
				(int) width, (int) shoulderY);
	}

	@Override
	public final List<Path2> getPaths() {
		final List<Path2> list = new ArrayList<Path2>();
		final Path2 path1 = new Path2();
		path1.width = 10.000000;
		path1.height = 10.000000;
		path1.add(new MoveTo(0.000000, 0.000000));
		path1.add(new LineTo(10.000000, 0.000000));
		path1.add(new LineTo(10.000000, 8.000000));
		path1.add(new LineTo(5.000000, 10.000000));
		path1.add(new LineTo(0.000000, 8.000000));
		path1.add(new Close());
		list.add(path1);
		return list;
	}

	@Override
	public final void adjustValues() {
		// The text stops where the sides turn inward, y=8 of the 10-unit grid; height 500 gives
		// 400.
		shoulderY = height * 4.000000 / 5.000000;
	}

}
