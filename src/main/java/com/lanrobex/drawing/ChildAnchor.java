package com.lanrobex.drawing;

/**
 * The rectangle an OfficeArt anchor record gives a shape (child anchor in a group, client anchor
 * in the document), in the anchor's own units.
 */
public class ChildAnchor {
	private final int left;
	private final int top;
	private final int right;
	private final int bottom;

	public ChildAnchor(int left, int top, int right, int bottom) {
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
}
