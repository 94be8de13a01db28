package com.lanrobex.drawing;

/**
 * Options of one rendering: the vertical resolution to draw at, and whether the rendering has
 * been cancelled (subclasses that can be cancelled override isCancelled).
 */
public class RenderOptions {

	private final float yDpi;

	public RenderOptions(float yDpi) {
		this.yDpi = yDpi;
	}

	public final float getYDpi() {
		return yDpi;
	}

	public boolean isCancelled() {
		return false;
	}
}
