/*
 * Reads record 805 as a point count and that many points into the inherited polyline fields.
 */
package com.lanrobex.drawing;

import android.graphics.Point;

public final class PolyPointRecord extends PolylineRecord
{
	public PolyPointRecord()
	{
		super(805);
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
