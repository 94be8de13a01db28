package com.ralrafen.android.rightswatch.viewer;

/**
 * How a watermark picture fills its area (1-based constants).
 */
final class Layout {
	static final int NONE = 1;
	static final int FILL = 2;
	static final int STRETCH = 3;
	static final int FIT = 4;

	private Layout() {
	}

	static int[] values() {
		return new int[] { NONE, FILL, STRETCH, FIT };
	}
}
