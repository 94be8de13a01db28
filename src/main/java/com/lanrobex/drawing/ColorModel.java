package com.lanrobex.drawing;

/**
 * Tags the notation a color was written in; the factories in DrawingColor convert to RGB regardless.
 */
public enum ColorModel
{
	/**
	 * specifies an RGB color model stored with percentages stored for the red,
	 * green and blue components.
	 */
	RgbColorModelPercentage,

	/**
	 * specifies a HSL color model.
	 */
	HslColor,

	/**
	 * specifies an RGB color model stored with hexadecimal values for the red,
	 * green and blue components.
	 */
	RgbColorModelHex
}
