package com.lanrobex.drawing;

import android.graphics.Rect;

/**
 * A record that sets the window extent (SETWINDOWEXT); rect spans the extent.
 */
public abstract class RectBaseB extends Record {
	protected Rect rect;

	protected RectBaseB(int id) {
		super(id);
	}

	@Override
	public void draw(MetafileDeviceContext canvas) {
		if (rect != null) {
			canvas.setWindowExtent(rect);
			canvas.restore();
		}
	}
}
