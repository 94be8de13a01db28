package com.lanrobex.drawing;

/**
 * Represents a property value of integer type.
 */
public class IntValue extends IntPropertyValue
{
	public static final IntValue ZERO2 = new IntValue(0);

	public IntValue(int value)
	{
		super(value);
	}

	/**
	 * Zero always returns the shared ZERO2; every other value allocates a new instance.
	 */
	public static IntValue of(int value)
	{
		if (value == 0)
		{
			return ZERO2;
		}
		else
		{
			return new IntValue(value);
		}
	}
}
