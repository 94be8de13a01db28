package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;

public class TriangleDown extends ShapeBase {

	private double apexX;

	@Override
	public final Rect2 getTextRect() {
		// The box is the upper half between the quarter marks, where the sides cross mid-height;
		// 400 by 200 gives (100,0) to (300,100).
		return new Rect2((int) (width / 4.000000), 0,
				(int) apexX, (int) (height / 2.000000));
	}

	@Override
	public final List<Path2> getPaths() {
		final List<Path2> list = new ArrayList<Path2>();
		final Path2 path1 = new Path2();
		path1.width = 2.000000;
		path1.height = 2.000000;
		path1.add(new MoveTo(0.000000, 0.000000));
		path1.add(new LineTo(2.000000, 0.000000));
		path1.add(new LineTo(1.000000, 2.000000));
		path1.add(new Close());
		list.add(path1);
		return list;
	}

	@Override
	public final void adjustValues() {
		apexX = width * 3.000000 / 4.000000;
	}

}
