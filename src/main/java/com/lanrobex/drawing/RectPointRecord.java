/*
 * Reads record 2074 as two points followed by bounds, with each value read as a coord. Each point
 * is read y before x, and the bounds are read as bottom, right, top, left.
 */
package com.lanrobex.drawing;

import android.graphics.Point;
import android.graphics.RectF;

public final class RectPointRecord extends PieRecord {

	public RectPointRecord() {
		super(2074, null, null, null);
	}

	@Override
	public void read(RecordReader reader, int size) {
		Point point2 = new Point();
		point2.y = reader.readCoord();
		point2.x = reader.readCoord();
		Point point1=new Point();
		point1.y=reader.readCoord();
		point1.x=reader.readCoord();
		int bottom=reader.readCoord();
		int right=reader.readCoord();
		int top=reader.readCoord();
		int left=reader.readCoord();
		RectF rect=new RectF(left,top,right,bottom);
		// Passes point1 before point2, the reverse of the order in which they were read.
		this.setArc(rect, point1, point2);
	}
}
