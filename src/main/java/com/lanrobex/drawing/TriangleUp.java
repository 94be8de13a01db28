package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;

public class TriangleUp extends ShapeBase {

	private double apexX;

	@Override
	public final Rect2 getTextRect() {
		// Needs adjustValues first, or apexX is still 0. The box is the lower half between the
		// quarter marks: 400 by 200 gives (100,100) to (300,200).
		return new Rect2((int) (width / 4.000000), (int) (height / 2.000000),
				(int) apexX, (int) height);
	}

	@Override
	public final List<Path2> getPaths() {
		final List<Path2> list = new ArrayList<Path2>();
		final Path2 path1 = new Path2();
		path1.width = 2.000000;
		path1.height = 2.000000;
		path1.add(new MoveTo(0.000000, 2.000000));
		path1.add(new LineTo(1.000000, 0.000000));
		path1.add(new LineTo(2.000000, 2.000000));
		path1.add(new Close());
		list.add(path1);
		return list;
	}

	@Override
	public final void adjustValues() {
		apexX = width * 3.000000 / 4.000000;
	}

}
