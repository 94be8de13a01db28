package com.lanrobex.drawing;

/**
 * A color property (text, highlight, shading, border colors): an ARGB value, or the automatic
 * color, which is kept as 0xFEFFFFFF and paints as black.
 */
public class ColorValue2 extends Property {

	private static final long serialVersionUID = 1L;

	/** The value that stands for the automatic color. */
	public static final int AUTO_ARGB = 0xFEFFFFFF;

	/** The automatic color (val="auto"). */
	public static final ColorValue2 AUTO = new ColorValue2(AUTO_ARGB);

	/** The color of an element that gives none: automatic as well. */
	public static final ColorValue2 DEFAULT = AUTO;

	protected final int value;

	public ColorValue2(int argb) {
		this.value = argb;
	}

	public static ColorValue2 of(int argb) {
		return argb == AUTO_ARGB ? AUTO : new ColorValue2(argb);
	}

	public static ColorValue2 fromArgb(int argb) {
		return of(argb);
	}

	/** The stored value; AUTO_ARGB for the automatic color. */
	public int getValue() {
		return value;
	}

	public boolean isAuto() {
		return value == AUTO_ARGB;
	}

	/** The color to paint with: black for the automatic color. */
	public int getColor() {
		return isAuto() ? 0xFF000000 : value;
	}

	@Override
	public boolean sameAs(Property other) {
		return other instanceof ColorValue2 && ((ColorValue2) other).value == value;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof ColorValue2 && ((ColorValue2) other).value == value;
	}

	@Override
	public int hashCode() {
		return value;
	}
}
