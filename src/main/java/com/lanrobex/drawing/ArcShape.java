/*
 * Draws an arc record as a closed, filled and outlined path. read takes a bounding rectangle and
 * two points from the record and hands them to setArc; draw turns them into start and sweep angles
 * through computeAngles and adds the arc over the inherited bounds.
 */
package com.lanrobex.drawing;

import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;

public class ArcShape extends MetafileArcRecord {
	public ArcShape() {
		super(46, null, null, null);
	}

	public ArcShape(int offset, RectF bounds, Point start, Point extent) {
		super(2096, null, null, null);
	}

	@Override
	public final void draw(MetafileDeviceContext canvas) {
		float[] angles = computeAngles(canvas);
		
		Path path = new Path();
		path.addArc(bounds, angles[0], angles[1]);
		// Closing joins the arc's end back to its start with a straight line, so the fill covers
		// the chord-bounded region.
		path.close();
		canvas.fillPath(path);
		// Stroking after filling keeps the outline drawn on top of the fill.
		canvas.strokePath(path);
	}
	
	@Override
	public void read(RecordReader record, int type) {
		setArc(new RectF(record.readRect()), record.readPoint(),
				 record.readPoint());
	}
}
