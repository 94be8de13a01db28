package com.lanrobex.drawing;

/**
 * A simple solid fill.
 *
 */
public final class SolidFill extends Fill
{
	public SolidFill(DrawingColor color)
	{
		this.color = color;
	}

	/**
	 * The color of the fill.
	 */
	private DrawingColor color;

	public final DrawingColor getColor()
	{
		return color;
	}

	/**
	 * The other fill's color decides the match using its own rules; for RgbColor this means
	 * transforms are ignored.
	 */
	@Override
	public final boolean matches(PropertyValue other)
	{
		return (other instanceof SolidFill) ? ((SolidFill) other).color
				.matches(color) : false;
	}

}
