package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;

public class FramedSquare extends ShapeBase {

	@Override
	public final Rect2 getTextRect() {
		// The text starts at path2's inner lines, x=1 and y=1 of its 8-unit grid; 800 by 400 gives
		// left 100 and top 50.
		return new Rect2((int) (width / 8.000000),
				(int) (height / 8.000000), (int) width, (int) height);
	}

	@Override
	public final List<Path2> getPaths() {
		final List<Path2> list = new ArrayList<Path2>();
		final Path2 path1 = new Path2();
		path1.stroke = false;
		path1.width = 1.000000;
		path1.height = 1.000000;
		path1.fill = false;
		path1.add(new MoveTo(0.000000, 0.000000));
		path1.add(new LineTo(1.000000, 0.000000));
		path1.add(new LineTo(1.000000, 1.000000));
		path1.add(new LineTo(0.000000, 1.000000));
		path1.add(new Close());
		list.add(path1);
		final Path2 path2 = new Path2();
		path2.stroke = false;
		path2.fillMode = Path2.PathFill.None;
		path2.width = 8.000000;
		path2.height = 8.000000;
		// Two separate open segments with no Close: a vertical at x=1 and a horizontal at y=1,
		// each spanning the full 8 units.
		path2.add(new MoveTo(1.000000, 0.000000));
		path2.add(new LineTo(1.000000, 8.000000));
		path2.add(new MoveTo(0.000000, 1.000000));
		path2.add(new LineTo(8.000000, 1.000000));
		list.add(path2);
		final Path2 path3 = new Path2();
		path3.fillMode = Path2.PathFill.None;
		path3.width = 1.000000;
		path3.height = 1.000000;
		path3.add(new MoveTo(0.000000, 0.000000));
		path3.add(new LineTo(1.000000, 0.000000));
		path3.add(new LineTo(1.000000, 1.000000));
		path3.add(new LineTo(0.000000, 1.000000));
		path3.add(new Close());
		list.add(path3);
		return list;
	}

	@Override
	public final void adjustValues() {
	}

}
