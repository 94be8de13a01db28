package com.lanrobex.drawing;

/**
 * A color property (text, highlight, shading, border colors): an ARGB value, or the automatic
 * color, which is kept as 0xFEFFFFFF and paints as black.
 */
public class ColorProperty extends Property {

	private static final long serialVersionUID = 1L;

	/** The value that stands for the automatic color. */
	public static final int AUTO_ARGB = 0xFEFFFFFF;

	/** The automatic color (val="auto"). */
	public static final ColorProperty AUTO = new ColorProperty(AUTO_ARGB);

	/** The color of an element that gives none: automatic as well. */
	public static final ColorProperty DEFAULT = AUTO;

	protected final int value;

	public ColorProperty(int argb) {
		this.value = argb;
	}

	public static ColorProperty of(int argb) {
		return argb == AUTO_ARGB ? AUTO : new ColorProperty(argb);
	}

	public static ColorProperty fromArgb(int argb) {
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
		return other instanceof ColorProperty && ((ColorProperty) other).value == value;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof ColorProperty && ((ColorProperty) other).value == value;
	}

	@Override
	public int hashCode() {
		return value;
	}
}
