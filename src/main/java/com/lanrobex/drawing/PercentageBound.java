/*
 * Holds four int edges (left, top, right and bottom) that are fixed at construction and exposed
 * through getters. sameAs() matches another PercentageBound only when all four ints are equal.
 * copy(), which clone() also uses, returns a new instance with the same edges.
 */
package com.lanrobex.drawing;

public final class PercentageBound extends Property {

	private int left, top, right, bottom;

	@Override
	public final Object clone() {
		return copy();
	}

	public PercentageBound(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	public final int getLeft() {
		return left;
	}

	public final int getTop() {
		return top;
	}

	public final int getRight() {
		return right;
	}

	public final int getBottom() {
		return bottom;
	}

	@Override
	public final String toString() {
		return "PercentageBound: [ left: " + left + " top: " + top + " right: " + right + " bottom: " + bottom + " ]";
	}

	@Override
	public final boolean sameAs(Property obj) {
		if (obj instanceof PercentageBound) {
			final PercentageBound that = (PercentageBound) obj;
			// Any single differing edge makes the result false, so (0,0,0,1) against (0,0,0,0)
			// fails.
			return this.left == that.left && this.top == that.top && this.right == that.right
					&& this.bottom == that.bottom;
		}
		return false;
	}

	public final PercentageBound copy() {
		return new PercentageBound(left, top, right, bottom);
	}

}
