/*
 * Holds one watermark's name, text or bitmap, with layout and placement starting at NONE.
 */
package com.ralrafen.android.rightswatch.viewer;

import android.graphics.Bitmap;

final class WatermarkSpec {
	public String name, text;
	public Bitmap bitmap;
	public int layout, placement;
	
	private WatermarkSpec() {
		layout = Layout.NONE;
		placement = Placement.NONE;
	}

	/**
	 * The byte argument is ignored; it only reaches the private constructor's defaults.
	 */
	WatermarkSpec(byte b) {
		this();
	}
}
