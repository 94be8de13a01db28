package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;

public class Funnel extends ShapeBase {

	private double apexX;

	@Override
	public final Rect2 getTextRect() {
		// The box is the upper half between the quarter marks, where the triangle's sides pass at
		// mid-height.
		return new Rect2((int) (width / 4.000000), 0,
				(int) apexX, (int) (height / 2.000000));
	}

	@Override
	public final List<Path2> getPaths() {
		final List<Path2> list = new ArrayList<Path2>();
		final Path2 path1 = new Path2();
		path1.stroke = false;
		path1.width = 2.000000;
		path1.height = 2.000000;
		path1.fill = false;
		path1.add(new MoveTo(0.000000, 0.000000));
		path1.add(new LineTo(2.000000, 0.000000));
		path1.add(new LineTo(1.000000, 2.000000));
		path1.add(new Close());
		list.add(path1);
		final Path2 path2 = new Path2();
		path2.stroke = false;
		path2.fillMode = Path2.PathFill.None;
		// path2 has its own 5-unit grid, so the line from (2,4) to (3,4) sits at 4/5 height and
		// runs from 2/5 to 3/5 width.
		path2.width = 5.000000;
		path2.height = 5.000000;
		path2.add(new MoveTo(2.000000, 4.000000));
		path2.add(new LineTo(3.000000, 4.000000));
		list.add(path2);
		final Path2 path3 = new Path2();
		path3.stroke = true;
		path3.fillMode = Path2.PathFill.None;
		path3.width = 2.000000;
		path3.height = 2.000000;
		path3.add(new MoveTo(0.000000, 0.000000));
		path3.add(new LineTo(2.000000, 0.000000));
		path3.add(new LineTo(1.000000, 2.000000));
		path3.add(new Close());
		list.add(path3);
		return list;
	}

	@Override
	public final void adjustValues() {
		apexX = width * 3.000000 / 4.000000;
	}

}
