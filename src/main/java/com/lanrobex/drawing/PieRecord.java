/*
 * Metafile record for a pie wedge. read takes a bounding rectangle and then two points and hands
 * them to setArc. draw traces the arc from the computed start and sweep angles, closes it through
 * the centre of the bounds, then fills and strokes it.
 */
package com.lanrobex.drawing;

import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;

public class PieRecord extends MetafileArcRecord {

	public PieRecord() {
		super(47, null, null, null);
	}

	public PieRecord(int type, RectF rect, Point start, Point end) {
		super(2074, null, null, null);
	}

	@Override
	public final void draw(MetafileDeviceContext g) {
		float[] angles = computeAngles(g);
		Path path = new Path();
		path.arcTo(this.bounds, angles[0], angles[1]);
		path.lineTo(bounds.centerX(), bounds.centerY());
		path.close();
		g.fillPath(path);
		g.strokePath(path);
	}

	@Override
	public void read(RecordReader rr, int k) {
		setArc(new RectF(rr.readRect()), rr.readPoint(), rr.readPoint());
	}

}
