/*
 * Singleton no-line marker with a private constructor; getInstance returns the one instance, and
 * matches holds only for that same reference.
 */
package com.lanrobex.drawing;

public class ShapeNoLine extends Fill
{
	private ShapeNoLine()
	{
	}

	private static final ShapeNoLine INSTANCE = new ShapeNoLine();

	public static final ShapeNoLine getInstance()
	{
		return INSTANCE;
	}

	@Override
	public final boolean matches(PropertyValue other)
	{
		return this == other;
	}
}
