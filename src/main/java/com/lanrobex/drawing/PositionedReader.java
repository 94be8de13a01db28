package com.lanrobex.drawing;

import android.graphics.Rect;

/**
 * Keeps the extent that the points given to {@link #moveTo} cover.
 */
public abstract class PositionedReader {

	protected final Rect extent = new Rect();
	private boolean hasExtent;

	public final void moveTo(int x, int y) {
		if (!hasExtent) {
			extent.set(x, y, x, y);
			hasExtent = true;
		} else {
			extent.union(x, y);
		}
	}
}
