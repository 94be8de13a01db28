/*
 * Draws a metafile polyline record as an open path. draw lets the base class run first, then joins
 * the first getPointCount points with straight lines using the canvas fill type, without closing
 * the shape. read passes the reader to the base class and ignores its second argument.
 */
package com.lanrobex.drawing;

import android.graphics.Path;
import android.graphics.Point;

public class PolylineRecord extends MetafilePolyRecord {
	public PolylineRecord(int pointCount) {
		super(pointCount);
	}

	public PolylineRecord() {
		// The default constructor sizes the record for four points.
		super(4);
	}

	@Override
	public final void draw(MetafileDeviceContext canvas) {
		super.draw(canvas);
		Point[] points = getPoints();
		int pointCount = getPointCount();
		if (points != null && points.length > 0) {
			Path shapePath = new Path();
			shapePath.setFillType(canvas.getFillType());
			// getPointCount must not exceed the array length; the first point starts the path and
			// each later point adds a line segment.
			for (int i = 0; i < pointCount; i++) {
				Point point = points[i];
				if (i <= 0) {
					shapePath.moveTo(point.x, point.y);
				} else {
					shapePath.lineTo(point.x, point.y);
				}
			}
			canvas.drawPath(shapePath, true);
			drawPath(canvas, shapePath);
		}
	}

	@Override
	public void read(RecordReader reader, int data) {
		super.read(reader);
	}
}
