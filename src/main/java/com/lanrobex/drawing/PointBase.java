package com.lanrobex.drawing;

import android.graphics.Point;

/**
 * A record that sets the viewport origin (SETVIEWPORTORG).
 */
public abstract class PointBase extends Record {
	protected Point point;

	protected PointBase(int id) {
		super(id);
	}

	@Override
	public void draw(MetafileDeviceContext canvas) {
		if (point != null) {
			canvas.setViewportOrigin(point);
		}
	}
}
