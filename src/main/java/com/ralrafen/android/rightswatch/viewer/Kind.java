package com.ralrafen.android.rightswatch.viewer;

/**
 * What a watermark shows (1-based constants).
 */
final class Kind {
	static final int TEXT_AND_IMAGE = 1;
	static final int TEXT = 2;
	static final int IMAGE = 3;

	private Kind() {
	}

	static int[] values() {
		return new int[] { TEXT_AND_IMAGE, TEXT, IMAGE };
	}
}
