package com.lanrobex.drawing;

/**
 * The shape part of a bound text box or connector: its name, its fill (own properties or a theme
 * reference) and its outline.
 */
public final class ShapeStyleSpec {

	public String name;

	public Style fillStyle;

	public Outline outline;

	/**
	 * A fill of its own (properties) or a theme reference.
	 */
	public static final class Style {

		public FillChoice properties;

		public StyleReference reference;
	}

	/**
	 * An outline of its own (properties) or a theme reference.
	 */
	public static final class Outline {

		public LineProperties properties;

		public StyleReference reference;
	}
}
