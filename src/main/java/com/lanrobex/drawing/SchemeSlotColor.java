package com.lanrobex.drawing;

public class SchemeSlotColor extends DrawingColor
{
	private SchemeColor scheme;

	SchemeSlotColor(SchemeColor scheme)
	{
		this(scheme, null);
	}

	SchemeSlotColor(SchemeColor scheme, ColorTransformList transforms)
	{
		super(transforms);
		this.scheme = scheme;
	}

	/**
	 * Looks up the slot in the given scheme and resolves that entry against the same scheme. This
	 * color's transforms are then applied by resolve.
	 */
	@Override
	protected final int computeRgb(ColorScheme colorScheme)
	{
		return colorScheme.getColor(scheme).resolve(colorScheme);
	}

	/**
	 * Matches by slot id only; transforms are not compared.
	 */
	@Override
	public final boolean matches(PropertyValue other)
	{
		if (SchemeSlotColor.class.isInstance(other))
		{
			SchemeSlotColor that = (SchemeSlotColor) other;
			return this.scheme == that.scheme;
		}
		return false;
	}

	@Override
	public String toString()
	{
		return "Color(" + scheme + ")";
	}
}
