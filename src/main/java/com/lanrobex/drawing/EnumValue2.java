package com.lanrobex.drawing;

/**
 * A single property value of an enumeration type.
 */
public class EnumValue2 implements PropertyValue
{
	protected Enum value;

	public static EnumValue2 of(Enum t)
	{
		return new EnumValue2(t);
	}

	/**
	 * Constructor
	 * @param value the enum type value
	 */
	private EnumValue2(Enum value)
	{
		this.value = value;
	}

	/**
	 * Both values must share one enum type, or Enum.compareTo throws ClassCastException. Within
	 * one type, only the same constant matches.
	 */
	@Override
	public final boolean matches(PropertyValue other)
	{
		boolean r = (other instanceof EnumValue2)
				&& (this.value.compareTo(((EnumValue2) other).value) == 0);
		return r;
	}

	@Override
	public String toString()
	{
		return value.toString();
	}

	public final Enum getEnum()
	{
		return this.value;
	}
}
