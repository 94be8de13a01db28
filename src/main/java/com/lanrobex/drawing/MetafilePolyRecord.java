package com.lanrobex.drawing;

import android.graphics.Path;
import android.graphics.Point;

/**
 * A metafile record of one figure given by its points (polygon, polyline, Bezier curve). The EMF
 * records hold the bounds, the point count and the points, 16-bit in the *16 records (85 to 87),
 * else 32-bit.
 */
public abstract class MetafilePolyRecord extends Record {

	protected int count;
	protected Point[] points;

	protected MetafilePolyRecord(int id) {
		super(id);
	}

	public final Point[] getPoints() {
		return points;
	}

	public final int getPointCount() {
		return count;
	}

	/**
	 * Reads the parameters of the EMF record: bounds, count and points.
	 */
	protected final void read(RecordReader reader) {
		reader.readRect();
		count = reader.readLong();
		if (id >= 85 && id <= 87) {
			points = new Point[count];
			for (int i = 0; i < count; i++) {
				int x = reader.readShort();
				int y = reader.readShort();
				points[i] = new Point(x, y);
			}
		} else {
			points = reader.readPoints(count);
		}
	}

	/**
	 * Outlines the figure with the selected pen (inside a path bracket the canvas collects it).
	 */
	protected final void drawPath(MetafileDeviceContext canvas, Path path) {
		canvas.strokePath(path);
	}
}
