package com.lanrobex.drawing;

/**
 * How a device-independent bitmap gives its colors: as RGB values or as palette indexes.
 */
public enum BitmapFormat {
	DIB_RGB_COLORS, DIB_PAL_COLORS;

	/** The format of the code, or null. */
	public static BitmapFormat fromCode(int code) {
		return code == 0 ? DIB_RGB_COLORS : code == 1 ? DIB_PAL_COLORS : null;
	}
}
