package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;

public class Bevel extends ShapeBase {

	private double curveX;

	@Override
	public final Rect2 getTextRect() {
		return new Rect2((int) (width / 6.000000), 0,
				(int) curveX, (int) height);
	}

	@Override
	public final List<Path2> getPaths() {
		final List<Path2> list = new ArrayList<Path2>();
		final Path2 path1 = new Path2();
		path1.width = 6.000000;
		path1.height = 6.000000;
		path1.add(new MoveTo(1.000000, 0.000000));
		path1.add(new LineTo(6.000000, 0.000000));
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
	public final void adjustValues() {
		// Width 600 gives 500, the x the right curve bows in to.
		curveX = width * 5.000000 / 6.000000;
	}

}
