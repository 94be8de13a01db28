package com.lanrobex.drawing;

import android.graphics.Color;

/**
 * Scales the red, green and blue components of a color.
 */
public final class ColorScaleTransform extends ColorTransform 
{
	// Scale factor in units of 1/100000.
	private int amount;

	/**
	 * Creates a copy of this transform.
	 */
	@Override
	public final ColorTransform copy()
	{
		int a = amount;
		return new ColorScaleTransform(a);
	}

	/**
	 * Initializes a new instance of the ColorScaleTransform class.
	 */
	public ColorScaleTransform(int amount) {
		this.amount = amount;
	}

	/**
	 * Applies the transformation on a color
	 */
	@Override
	public final int apply(int color1) 
	{
		// Alpha is not read, and Color.rgb returns it as 255.
		int r = Color.red(color1);
		int g = Color.green(color1);
		int b = Color.blue(color1);

		// Scale r, g, and b according to .amount.
		if (amount >= 0 && amount <= 100000) {
			// For example, amount 50000 gives scale 0.5, so r 200 becomes 100.
			double scale = amount / 100000.0;
			r = (int) Math.round(r * scale);
			g = (int) Math.round(g * scale);
			b = (int) Math.round(b * scale);
		}

		return Color.rgb(r, g, b);
	}

}
