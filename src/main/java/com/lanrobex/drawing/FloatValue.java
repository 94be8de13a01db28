/*
 * Float property value compared by exact equality of the stored float; ZERO is a shared instance,
 * and getValue and toString read the same field.
 */
package com.lanrobex.drawing;

public final class FloatValue implements PropertyValue
{
	public static final FloatValue ZERO = new FloatValue(0f);

	private float value = 0;

	private FloatValue(float value)
	{
	}

	@Override
	public final boolean matches(PropertyValue other)
	{
		return (other instanceof FloatValue)
				&& (this.value == ((FloatValue) other).value);
	}

	public final float getValue()
	{
		return this.value;
	}

	@Override
	public final String toString()
	{
		return "Float(" + value + ")";
	}
}
