/*
 * Reads record 804 as a point count followed by that many points, stored as polygon data.
 */
package com.lanrobex.drawing;

import android.graphics.Point;

public final class PointListRecord extends PolygonShape
{
	public PointListRecord()
	{
		super(804);
	}

	@Override
	public void read(RecordReader reader, int size)
	{
		int pointCount = reader.readShort();
		super.count=pointCount;
		Point[] points = reader.readPoints(pointCount);
		super.points=points;
	}
}
