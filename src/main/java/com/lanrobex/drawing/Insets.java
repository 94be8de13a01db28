package com.lanrobex.drawing;

/**
 * The edges of a picture fill's source or fill rectangle, each in thousandths of a percent of the
 * size (a:srcRect, a:fillRect).
 */
public class Insets implements PropertyValue {

	public final int left;

	public final int top;

	public final int right;

	public final int bottom;

	public Insets(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	@Override
	public final boolean matches(PropertyValue other) {
		if (!(other instanceof Insets)) {
			return false;
		}
		Insets that = (Insets) other;
		return left == that.left && top == that.top && right == that.right && bottom == that.bottom;
	}
}
