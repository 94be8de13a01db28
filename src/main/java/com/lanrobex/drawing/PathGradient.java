/*
 * Gradient variant that adds a type and four fill-rectangle edges in package-private fields,
 * exposed through getters. getType reads type2, not the inherited type field. matches returns
 * false for every argument, including the same instance.
 */
package com.lanrobex.drawing;

public final class PathGradient extends Gradient
{
	EnumPropertyValue type2;
	UnitValue fillRectLeft;
	UnitValue fillRectTop;
	UnitValue fillRectRight;
	UnitValue fillRectBottom;

	protected PathGradient()
	{
	}

	public final EnumPropertyValue getType()
	{
		return type2;
	}

	public final UnitValue getFillRectLeft()
	{
		return fillRectLeft;
	}

	public final UnitValue getFillRectTop()
	{
		return fillRectTop;
	}

	public final UnitValue getFillRectRight()
	{
		return fillRectRight;
	}

	public final UnitValue getFillRectBottom()
	{
		return fillRectBottom;
	}

	@Override
	public final boolean matches(PropertyValue other)
	{
		return false;
	}
}
