package com.lanrobex.drawing;

import android.graphics.Path;
import android.graphics.Point;

/**
 * A metafile record of several polygons (POLYPOLYGON): the number of points of each polygon and
 * their points. Each polygon is closed; together they are filled with the polygon fill mode and
 * outlined.
 */
public abstract class ShapeHandleBase extends Record {

	protected int[] pointCounts;
	protected Point[][] pointGroups;

	protected ShapeHandleBase(int id) {
		super(id);
	}

	/** Reads count points of one polygon. */
	protected abstract Point[] getPoints(RecordReader reader, int count);

	/**
	 * EMF: bounds, the number of polygons, the total number of points, the count of each polygon,
	 * then the points.
	 */
	@Override
	public void read(RecordReader reader, int size) {
		reader.readRect();
		int polygons = reader.readLong();
		reader.readLong();
		pointCounts = new int[polygons];
		pointGroups = new Point[polygons][];
		for (int i = 0; i < polygons; i++) {
			pointCounts[i] = reader.readLong();
		}
		for (int i = 0; i < polygons; i++) {
			pointGroups[i] = getPoints(reader, pointCounts[i]);
		}
	}

	@Override
	public void draw(MetafileDeviceContext canvas) {
		if (pointGroups == null) {
			return;
		}
		Path path = new Path();
		path.setFillType(canvas.getFillType());
		for (Point[] group : pointGroups) {
			if (group == null || group.length == 0) {
				continue;
			}
			path.moveTo(group[0].x, group[0].y);
			for (int i = 1; i < group.length; i++) {
				path.lineTo(group[i].x, group[i].y);
			}
			path.close();
		}
		canvas.fillPath(path, true);
		canvas.strokePath(path, true);
	}
}
