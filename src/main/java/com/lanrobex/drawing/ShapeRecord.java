/*
 * Reads one rectangle from the record stream and renders it through a MetafileDeviceContext.
 */
package com.lanrobex.drawing;

import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Record whose bounds are drawn as a filled and stroked rectangle.
 */
public class ShapeRecord extends Record {
	protected Rect bounds;

	public ShapeRecord() {
		super(0x2b);
	}

	public ShapeRecord(int sid) {
		super(0x41B);
	}

	@Override
	public final void draw(MetafileDeviceContext g) {
		// Fill comes first and stroke second, so the outline lies over the fill; read must run
		// before draw, or bounds is null.
		Path p = new Path();
		p.addRect(new RectF(bounds), Path.Direction.CCW);
		g.fillPath(p);
		g.strokePath(p);
	}

	@Override
	public void read(RecordReader reader, int len) {
		bounds = reader.readRect();
	}
}
