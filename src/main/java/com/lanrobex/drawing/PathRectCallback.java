package com.lanrobex.drawing;

public final class PathRectCallback implements FillToRectListener {

	final GradientFillParser owner;

	protected PathRectCallback(GradientFillParser owner) {
		this.owner = owner;
	}

	/**
	 * Writes into owner.fill, so it must run between the owner's start and end, while that fill is
	 * current.
	 */
	public final void onFillToRect(int t, int l, int b, int r) {
		// This implementation puts the values
		// directly into the owner's FillProperties.
		owner.fill.top = t;
		owner.fill.left = l;
		owner.fill.bottom = b;
		owner.fill.right = r;
	}
	
}
