/*
 * Reads handle points directly from a RecordReader. Each constructor passes its own fixed value to
 * the base class.
 */
package com.lanrobex.drawing;

import android.graphics.Point;

public class ShapeHandles extends ShapeHandleBase {
	public ShapeHandles(int x) {
		super(0x538);
	}

	public ShapeHandles() {
		super(8);
	}

	@Override
	protected final Point[] getPoints(RecordReader record, int i) {
		return record.readPoints(i);
	}
}
