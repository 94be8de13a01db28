package com.lanrobex.drawing;

import android.graphics.Point;
import android.graphics.RectF;

/**
 * A metafile arc record (chord, pie): the bounding rectangle of the ellipse and the two radial
 * points where the arc starts and ends. The arc runs counterclockwise, as GDI draws it by default.
 */
public abstract class MetafileArcRecord extends Record {

	protected RectF bounds;
	protected Point start;
	protected Point end;

	protected MetafileArcRecord(int id, RectF bounds, Point start, Point end) {
		super(id);
		this.bounds = bounds;
		this.start = start;
		this.end = end;
	}

	public final void setArc(RectF bounds, Point start, Point end) {
		this.bounds = bounds;
		this.start = start;
		this.end = end;
	}

	/**
	 * The start angle and the sweep, in degrees as Path.arcTo takes them: the start is the angle of
	 * the start radial, and the sweep goes counterclockwise (negative) to the end radial, a full
	 * turn when both radials are the same.
	 */
	protected final float[] computeAngles(MetafileDeviceContext canvas) {
		float startAngle = angleOf(start);
		float endAngle = angleOf(end);
		float sweep = startAngle - endAngle;
		while (sweep <= 0) {
			sweep += 360;
		}
		while (sweep > 360) {
			sweep -= 360;
		}
		return new float[] { startAngle, -sweep };
	}

	private float angleOf(Point p) {
		return (float) Math.toDegrees(Math.atan2(p.y - bounds.centerY(), p.x - bounds.centerX()));
	}
}
