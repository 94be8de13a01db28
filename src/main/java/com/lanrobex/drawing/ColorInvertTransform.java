package com.lanrobex.drawing;

import android.graphics.Color;

/**
 * Scales the distance of each red, green and blue component from 255.
 */
public final class ColorInvertTransform extends ColorTransform 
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
		return new ColorInvertTransform(a);
	}
	
	/**
	 * Initializes a new instance of the ColorInvertTransform class.
	 */
	public ColorInvertTransform(int amount) {
		this.amount = amount;
	}

	/**
	 * Applies the transformation on a color.
	 */
	@Override
	public final int apply(int color1) {
		// Invert the rgb values.
		int r = (int) (255.0 - Color.red(color1));
		// Each component now holds its distance from 255, for example 55 becomes 200.
		int g = (int) (255.0 - Color.green(color1));
		int b = (int) (255.0 - Color.blue(color1));

		// Scale r, g, and b according to .amount.
		if (amount >= 0 && amount <= 100000) {
			// For example, amount 50000 turns distance 200 into 100, and 255 - 100 gives 155. With
			// amount 100000 the color comes back unchanged.
			double scale = amount / 100000.0;
			r = (int) Math.round(r * scale);
			g = (int) Math.round(g * scale);
			b = (int) Math.round(b * scale);
		}

		// Invert the rgb values back.
		r = (int) (255.0 - r);
		g = (int) (255.0 - g);
		b = (int) (255.0 - b);

		// Alpha is not kept, and Color.rgb returns it as 255.
		return Color.rgb(r, g, b);
	}
}
