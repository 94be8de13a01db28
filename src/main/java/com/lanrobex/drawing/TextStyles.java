package com.lanrobex.drawing;

/**
 * A colour scheme of a binary presentation (ColorSchemeAtom): background, text, shadow, title text,
 * fill, accent, hyperlink and followed hyperlink, as RGB.
 */
public final class TextStyles {

	final int[] colors = new int[8];

	/**
	 * The colour of scheme index 0 to 7 (ARGB, opaque).
	 */
	public final int getColor(int index) {
		return index >= 0 && index < colors.length ? 0xFF000000 | colors[index] : 0xFF000000;
	}

	public final int getSchemeColor(int index) {
		return getColor(index);
	}

	/**
	 * The colour of scheme index 0 to 7, as the text properties refer to it.
	 */
	public final int resolveScheme(int index) {
		return getColor(index);
	}

	public final int getBackground1Color() {
		return getColor(0);
	}

	public final int getText1Color() {
		return getColor(1);
	}

	public final int getDark1Color() {
		return getColor(2);
	}

	public final int getText2Color() {
		return getColor(3);
	}

	public final int getLight1Color() {
		return getColor(4);
	}

	public final int getAccent1Color() {
		return getColor(5);
	}

	public final int getHyperlinkColor() {
		return getColor(6);
	}

	public final int getHyperlinkFollowedColor() {
		return getColor(7);
	}
}
