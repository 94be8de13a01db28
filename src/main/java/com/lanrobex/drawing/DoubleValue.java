/*
 * Wraps a double as a property value, compared in matches by exact equality of the stored doubles;
 * the of factory folds values near zero into one shared instance.
 */
package com.lanrobex.drawing;

public class DoubleValue implements PropertyValue
{
	public static final DoubleValue ZERO = new DoubleValue(0d);

	public static DoubleValue of(double value)
	{
		// Inputs within plus or minus 0.00001, such as 0.000005, return the shared ZERO.
		return (-0.00001d <= value && value <= 0.00001d) ? ZERO : new DoubleValue(value);
	}

	private double value;

	private DoubleValue(double value)
	{
		this.value = value;
	}

	@Override
	public final boolean matches(PropertyValue other)
	{
		return (other instanceof DoubleValue)
				&& (this.value == ((DoubleValue) other).value);
	}

	public final double getValue()
	{
		return this.value;
	}

	@Override
	public String toString()
	{
		return "D(" + value + ")";
	}
}
