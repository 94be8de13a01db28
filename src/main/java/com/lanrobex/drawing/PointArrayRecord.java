/*
 * Reads record 1336 as point groups: a group count, then each group's point count, then each
 * group's points in order.
 */
package com.lanrobex.drawing;

import android.graphics.Point;

public final class PointArrayRecord extends ShapeHandles {

	public PointArrayRecord() {
		super(1336);
	}

	@Override
	  public void read(RecordReader reader, int size)
	  {
		int count = reader.readShort();
		int[] numPoints = new int[count];
		Point[][] pointGroups = new Point[count][];
		for (int i = 0; i < count; i++)
		{
			numPoints[i] = reader.readShort();
			// These empty arrays are replaced by readPoints below; the first loop only needs to
			// collect the counts.
			pointGroups[i] = new Point[numPoints[i]];
		}
		for (int j = 0; j < count; j++)
		{
			pointGroups[j] = reader.readPoints(numPoints[j]);
		}
		super.pointCounts = numPoints;
		super.pointGroups = pointGroups;
	  }
}
