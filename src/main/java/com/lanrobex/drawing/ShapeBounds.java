package com.lanrobex.drawing;

/**
 * A shape's rectangle in master units (576 to the inch).
 */
public final class ShapeBounds {

	public int x;

	public int y;

	public int width;

	public int height;

	public ShapeBounds(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
}
