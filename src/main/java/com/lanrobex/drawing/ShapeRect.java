package com.lanrobex.drawing;

/**
 * A rectangle in whole units given by its edges: the text rectangle of a geometry, or a page or
 * cell box.
 */
public final class ShapeRect {

	private final int left;
	private final int top;
	private final int right;
	private final int bottom;

	public ShapeRect(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	public final int getX() {
		return left;
	}

	public final int getY() {
		return top;
	}

	public final int getWidth() {
		return right - left;
	}

	public final int getHeight() {
		return bottom - top;
	}

	public final int width() {
		return getWidth();
	}

	public final int height() {
		return getHeight();
	}

	@Override
	public String toString() {
		return "ShapeRect: [" + left + ", " + top + ", " + right + ", " + bottom + "]";
	}
}
