package com.lanrobex.drawing;

/**
 * A run color taken from the theme (w:themeColor): the resolved ARGB value, with the theme color's
 * name and the shade and tint that were applied to it.
 */
public class ThemeColorValue extends ColorProperty {

	private final String schemeName;
	private final int shade;
	private final int tint;

	public ThemeColorValue(int argb, String schemeName, int shade, int tint) {
		super(argb);
		this.schemeName = schemeName;
		this.shade = shade;
		this.tint = tint;
	}

	public final String getSchemeName() {
		return schemeName;
	}

	@Override
	public boolean sameAs(Property other) {
		return super.sameAs(other) && other instanceof ThemeColorValue
				&& ((ThemeColorValue) other).shade == shade && ((ThemeColorValue) other).tint == tint
				&& String.valueOf(schemeName).equals(String.valueOf(((ThemeColorValue) other).schemeName));
	}
}
