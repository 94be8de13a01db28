package com.lanrobex.drawing;

/**
 * A theme color as the theme part gives it: an opaque ARGB value.
 */
public class ArgbColor extends ColorProperty {

	public ArgbColor(int argb) {
		super(argb);
	}

	/**
	 * The value as given, alpha included (the color of a theme entry after its modifiers).
	 */
	public ArgbColor(int argb, boolean withAlpha) {
		super(withAlpha ? argb : 0xFF000000 | argb);
	}

	public ArgbColor(int red, int green, int blue) {
		super(0xFF000000 | (red & 0xFF) << 16 | (green & 0xFF) << 8 | blue & 0xFF);
	}

	public final int getArgb() {
		return value;
	}

	public final int toArgb() {
		return value;
	}
}
