package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;

public class DoubleWave extends ShapeBase {

	private double bottomY;

	@Override
	public final Rect2 getTextRect() {
		// The text runs from y=2 to y=5 of the 6-unit grid; height 600 gives 200 to 500.
		return new Rect2(0, (int) (height / 3.000000),
				(int) width, (int) bottomY);
	}

	@Override
	public final List<Path2> getPaths() {
		final List<Path2> list = new ArrayList<Path2>();
		final Path2 path1 = new Path2();
		path1.stroke = false;
		path1.width = 6.000000;
		path1.height = 6.000000;
		path1.fill = false;
		path1.add(new MoveTo(0.000000, 1.000000));
		// The ellipse centre is (3,1), so from 180° sweeping 180° the pen ends at (6,1).
		path1.add(new ArcTo(3.000000, 1.000000, 10800000.000000,
				10800000.000000));
		path1.add(new LineTo(6.000000, 5.000000));
		path1.add(new ArcTo(3.000000, 1.000000, 0.000000, 10800000.000000));
		path1.add(new Close());
		list.add(path1);
		final Path2 path2 = new Path2();
		path2.stroke = false;
		path2.fillMode = Path2.PathFill.None;
		path2.width = 6.000000;
		path2.height = 6.000000;
		path2.add(new MoveTo(6.000000, 1.000000));
		// Same start and sweep as the bottom edge's arc, so this repeats that curve up at y=1 and
		// ends at (0,1).
		path2.add(new ArcTo(3.000000, 1.000000, 0.000000, 10800000.000000));
		list.add(path2);
		final Path2 path3 = new Path2();
		path3.fillMode = Path2.PathFill.None;
		path3.width = 6.000000;
		path3.height = 6.000000;
		path3.add(new MoveTo(0.000000, 1.000000));
		path3.add(new ArcTo(3.000000, 1.000000, 10800000.000000,
				10800000.000000));
		path3.add(new LineTo(6.000000, 5.000000));
		path3.add(new ArcTo(3.000000, 1.000000, 0.000000, 10800000.000000));
		path3.add(new Close());
		list.add(path3);
		return list;
	}

	@Override
	public final void adjustValues() {
		bottomY = height * 5.000000 / 6.000000;
	}

}
