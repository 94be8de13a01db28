package com.lanrobex.drawing;

/**
 * Makes the Extent (cx, cy) of a box given by its left, top, width and height; the box's
 * position is not part of an Extent.
 */
public final class ExtentBuilder {

	private final float width;
	private final float height;

	public ExtentBuilder(float left, float top, float width, float height) {
		this.width = width;
		this.height = height;
	}

	public Extent build() {
		Extent extent = new Extent();
		extent.cx = Long.valueOf((long) width);
		extent.cy = Long.valueOf((long) height);
		return extent;
	}
}
