package com.lanrobex.drawing;

/**
 * The bound properties of a border: whether it is on, its common properties and its lines.
 */
public final class BorderProps {

	public boolean enabled;

	public CommonProps common = new CommonProps();

	public Lines lines;

	/**
	 * The left, right and top lines.
	 */
	public static final class Lines {

		public LineProperties left;

		public LineProperties right;

		public LineProperties top;
	}
}
