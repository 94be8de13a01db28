package com.lanrobex.drawing;

/**
 * The slide show settings (SSDocInfoAtom): browse or kiosk mode and the pen colour.
 */
public final class ShowSettings {

	int flags;

	PenColor color = new PenColor();

	public final boolean isBrowse() {
		return (flags & 0x0020) != 0;
	}

	public final boolean isKiosk() {
		return (flags & 0x0010) != 0;
	}

	public final PenColor getColor() {
		return color;
	}

	/**
	 * The pen colour of the show.
	 */
	public static final class PenColor {

		public int red = 255;

		public int green;

		public int blue;
	}
}
