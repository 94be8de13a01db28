package com.lanrobex.drawing;

/**
 * What every bound element has: its name, its fill (a fill of its own, or a colour that refers to
 * a theme style by index) and its outline.
 */
public final class CommonProps {

	public String name;

	public FillSpec fill;

	public LineProperties props;

	/**
	 * A fill of its own (fill) or a theme reference with its colour (color, whose index is the
	 * theme style's).
	 */
	public static final class FillSpec {

		public FillChoice fill;

		public ColorSpec color;
	}
}
