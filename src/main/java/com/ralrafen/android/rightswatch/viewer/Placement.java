package com.ralrafen.android.rightswatch.viewer;

/**
 * Where and in which direction WatermarkView draws a watermark item (1-based constants).
 */
final class Placement {
	static final int NONE = 1;
	static final int FIT = 2;
	static final int LEFT = 3;
	static final int RIGHT = 4;
	static final int TOP_LEFT_TO_BOTTOM_RIGHT = 5;
	static final int BOTTOM_LEFT_TO_TOP_RIGHT = 6;
	static final int BOTTOM = 7;
	static final int TOP = 8;

	private Placement() {
	}

	static int[] values() {
		return new int[] { NONE, FIT, LEFT, RIGHT, TOP_LEFT_TO_BOTTOM_RIGHT, BOTTOM_LEFT_TO_TOP_RIGHT, BOTTOM, TOP };
	}
}
