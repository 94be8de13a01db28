/*
 * Gradient variant carrying an angle and a scale flag, which RotatingGradientBuilder sets; matches
 * returns false for every argument.
 */
package com.lanrobex.drawing;

public final class RotatingGradient extends Gradient
{
	IntValue angle;
	BooleanPropertyValue scale;

	protected RotatingGradient()
	{
	}

	@Override
	public final boolean matches(PropertyValue other)
	{
		return false;
	}

	public final IntValue getAngle()
	{
		return angle;
	}

	public final BooleanPropertyValue getScale()
	{
		return scale;
	}
}
