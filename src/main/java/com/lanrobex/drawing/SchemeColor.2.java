package com.lanrobex.drawing;

public class SchemeColor extends Color3
{
	private SchemeColorId scheme;

	SchemeColor(SchemeColorId scheme)
	{
		this(scheme, null);
	}

	SchemeColor(SchemeColorId scheme, ColorTransformList transforms)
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
		if (SchemeColor.class.isInstance(other))
		{
			SchemeColor that = (SchemeColor) other;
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
