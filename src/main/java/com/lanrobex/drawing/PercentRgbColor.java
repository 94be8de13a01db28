package com.lanrobex.drawing;

/**
 * A color given as red, green and blue percentages (a:scrgbClr).
 */
public final class PercentRgbColor {
	public int red;
	public int green;
	public int blue;
}
