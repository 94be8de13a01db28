package com.lanrobex.drawing;

/**
 * Channels of a packed 0xAARRGGBB color.
 */
public final class ColorMath {

	private ColorMath() {
	}

	public static int alpha(int argb) {
		return argb >>> 24;
	}

	public static int red(int argb) {
		return (argb >> 16) & 0xff;
	}

	public static int green(int argb) {
		return (argb >> 8) & 0xff;
	}

	/**
	 * Packs the channels, each taken modulo 256.
	 */
	public static int pack(int red, int green, int blue, int alpha) {
		return ((alpha & 0xff) << 24) | ((red & 0xff) << 16) | ((green & 0xff) << 8) | (blue & 0xff);
	}
}
