package com.lanrobex.drawing;

public final class PathGradient extends Gradient
{
	EnumPropertyValue type2;
	UnitValue left2;
	UnitValue top2;
	UnitValue right2;
	UnitValue bottom2;

	protected PathGradient()
	{
	}

	/**
	 * Returns type2, which comes from the builder's type3 rather than the inherited type field.
	 */
	public final EnumPropertyValue getType()
	{
		return type2;
	}

	public final UnitValue getFillRectLeft()
	{
		return left2;
	}

	public final UnitValue getFillRectTop()
	{
		return top2;
	}

	public final UnitValue getFillRectRight()
	{
		return right2;
	}

	public final UnitValue getFillRectBottom()
	{
		return bottom2;
	}

	/**
	 * Always false, even against itself.
	 */
	@Override
	public final boolean matches(PropertyValue other)
	{
		return false;
	}
}
