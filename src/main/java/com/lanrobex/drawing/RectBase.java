package com.lanrobex.drawing;

import android.graphics.Rect;

/**
 * A record that sets the viewport extent (SETVIEWPORTEXT); rect spans the extent.
 */
public abstract class RectBase extends Record {
	protected Rect rect;

	protected RectBase(int id) {
		super(id);
	}

	@Override
	public void draw(MetafileDeviceContext canvas) {
		if (rect != null) {
			canvas.setViewportExtent(rect);
		}
	}
}
