package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;

public class ArcTriangle extends ShapeBase {

	private double cornerX;

	@Override
	public final Rect2 getTextRect() {
		return new Rect2((int) (width / 6.000000), 0,
				(int) cornerX, (int) height);
	}

	@Override
	public final List<Path2> getPaths() {
		final List<Path2> list = new ArrayList<Path2>();
		final Path2 path1 = new Path2();
		path1.width = 6.000000;
		path1.height = 6.000000;
		path1.add(new MoveTo(0.000000, 3.000000));
		path1.add(new LineTo(1.000000, 0.000000));
		path1.add(new LineTo(5.000000, 0.000000));
		// Angles are in 60000ths of a degree: start 270°, sweep 180°, radii 1 by 3. The ellipse
		// centre is (5,3), so the pen ends at (5,6).
		path1.add(new ArcTo(1.000000, 3.000000, 16200000.000000,
				10800000.000000));
		path1.add(new LineTo(1.000000, 6.000000));
		path1.add(new Close());
		list.add(path1);
		return list;
	}

	@Override
	public final void adjustValues() {
		// Width 600 gives cornerX 500, so the text spans x 100 to 500.
		cornerX = width * 5.000000 / 6.000000;
	}

}
