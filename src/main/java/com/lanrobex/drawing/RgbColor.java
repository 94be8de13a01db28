package com.lanrobex.drawing;

public class RgbColor extends Color3
{
	private int rgb;

	/**
	 * The model argument is not stored; a color made this way has no transforms.
	 */
	RgbColor(ColorModel model, int rgb)
	{
		this(rgb, null);
	}

	RgbColor(int rgb, ColorTransformList transforms)
	{
		super(transforms);
		this.rgb = rgb;
	}

	@Override
	protected final int computeRgb(ColorScheme colorScheme)
	{
		return rgb;
	}

	/**
	 * Only the raw int is compared; transforms are ignored when matching.
	 */
	@Override
	public final boolean matches(PropertyValue other)
	{
		if (RgbColor.class.isInstance(other))
		{
			RgbColor that = (RgbColor) other;
			return this.rgb == that.rgb;
		}
		return false;
	}

	@Override
	public String toString()
	{
		return "( 0x" + Integer.toHexString(rgb) + " )";
	}
}
