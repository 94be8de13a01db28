/*
 * Singleton no-fill marker reached through getInstance; it matches only its own instance, by
 * reference.
 */
package com.lanrobex.drawing;

public final class ShapeNoFill extends Fill
{
	private static final ShapeNoFill INSTANCE = new ShapeNoFill();

	public static final ShapeNoFill getInstance()
	{
		return INSTANCE;
	}

	@Override
	public final boolean matches(PropertyValue other)
	{
		return this == other;
	}
}
