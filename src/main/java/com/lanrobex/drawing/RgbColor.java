/*
 * Color holding a fixed ARGB int that computeRgb returns as it is, so the scheme plays no part.
 * Two instances match when their ints are equal; transforms are not compared.
 */
package com.lanrobex.drawing;

public class RgbColor extends DrawingColor
{
	int argb;

	RgbColor(ColorModel model, int rgb)
	{
		this(rgb, null);
	}

	RgbColor(int rgb, ColorTransformList transforms)
	{
		super(transforms);
		this.argb = rgb;
	}

	/**
	 * An ARGB value, or an RGB value made opaque when hasAlpha is false.
	 */
	public RgbColor(int value, boolean hasAlpha)
	{
		this(hasAlpha ? value : 0xFF000000 | value, (ColorTransformList) null);
	}

	/**
	 * Each channel is masked to 8 bits before packing, so a red of 0x1FF contributes only 0xFF.
	 */
	public RgbColor(int red, int green, int blue, int alpha)
	{
		this((alpha & 0xFF) << 24 | (red & 0xFF) << 16 | (green & 0xFF) << 8 | blue & 0xFF,
				(ColorTransformList) null);
	}

	/**
	 * The arithmetic shift carries alpha's sign bit down, and the 0xFF mask removes it.
	 */
	public final int getRed()
	{
		return (argb >> 16) & 0xFF;
	}

	public final int getGreen()
	{
		return (argb >> 8) & 0xFF;
	}

	public final int getBlue()
	{
		return argb & 0xFF;
	}

	@Override
	protected final int computeRgb(ColorScheme colorScheme)
	{
		return argb;
	}

	@Override
	public final boolean matches(PropertyValue other)
	{
		if (RgbColor.class.isInstance(other))
		{
			RgbColor that = (RgbColor) other;
			return this.argb == that.argb;
		}
		return false;
	}

	@Override
	public String toString()
	{
		return "( 0x" + Integer.toHexString(argb) + " )";
	}
}
