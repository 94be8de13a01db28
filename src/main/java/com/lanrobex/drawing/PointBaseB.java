package com.lanrobex.drawing;

import android.graphics.Point;

/**
 * A record that sets the window origin (SETWINDOWORG).
 */
public abstract class PointBaseB extends Record {
	protected Point point;

	protected PointBaseB(int id) {
		super(id);
	}

	@Override
	public void draw(MetafileDeviceContext canvas) {
		if (point != null) {
			canvas.setWindowOrigin(point);
		}
	}
}
