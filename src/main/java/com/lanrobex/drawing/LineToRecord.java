package com.lanrobex.drawing;

import android.graphics.Path;
import android.graphics.Point;
import android.util.Log;

/**
 * Line-to record: extends the current path with a line to the stored point.
 */
public class LineToRecord extends Record {

	/**
	 * Fixed record type 54.
	 */
	public LineToRecord() {
		super(54);
	}

	/**
	 * The reclen argument is not used. This constructor always passes 531.
	 */
	public LineToRecord(int reclen) {
		super(531);
	}

	@Override
	public final void draw(MetafileDeviceContext c) {
		// With no open path, the current path is ended with this line and handed to the canvas. A
		// new path then starts at the point so the next record continues from it.
		if (c.isPathOpen() == false) {
			if (c.getPath() == null) {
				// With no path, the line is skipped, but a new path is still started at the point
				// below.
				Log.w("MFWARN", "file corrupted? lineTo cannot be displayed");
			} else {
				c.getPath().lineTo(this.point.x, this.point.y);
				c.addPath(c.getPath());
			}
			// moveTo point
			Path newPath = new Path();
			newPath.moveTo(this.point.x, this.point.y);
			c.setPath(newPath);
		} else {
			if (c.getPath() == null) {
				c.setPath(new Path());
			}
			c.getPath().lineTo(this.point.x, this.point.y); // draw a line to && next lineTo or moveTo will
			// continue from here
		}
	}

	@Override
	public void read(RecordReader r, int paramSize) {
		this.point = r.readPoint();
	}

	@Override
	public String toString() {
		return super.toString() + " x: " + this.point.x + " y: "
				+ this.point.y;
	}

	protected Point point;
}
