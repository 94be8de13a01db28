/*
 * Holds the text rectangle of a FreeformGeometry as four edge expressions, which getTextRect
 * evaluates against the value map.
 */
package com.lanrobex.drawing;

/**
 * The four edges as expressions. getTextRect needs all four to be non-null.
 */
final class RectangleWrapper
{
	Expression left;
	Expression top;
	Expression right;
	Expression bottom;

	public final Object clone()
	{
		return copy();
	}

	public final RectangleWrapper copy()
	{
		// Null edges stay null in the copy; each set edge is replaced by its duplicate(), so
		// copying itself never throws on a partly set rectangle.
		RectangleWrapper rectangleWrapper = new RectangleWrapper();
		if (left != null)
			rectangleWrapper.left = left.duplicate();
		if (top != null)
			rectangleWrapper.top = top.duplicate();
		if (right != null)
			rectangleWrapper.right = right.duplicate();
		if (bottom != null)
			rectangleWrapper.bottom = bottom.duplicate();
		return rectangleWrapper;
	}

	public final String toString() {
		return "RetangleWrapper: [left=" + left + ", top=" + top + ", right=" + right + ", bottom=" + bottom + "]";
	}
}
