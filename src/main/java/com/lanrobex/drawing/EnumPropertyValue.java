package com.lanrobex.drawing;

/**
 * A single property value of an enumeration type.
 */
public class EnumPropertyValue implements PropertyValue
{
	protected Enum value;

	public static EnumPropertyValue of(Enum t)
	{
		return new EnumPropertyValue(t);
	}

	/**
	 * Constructor
	 * @param value the enum type value
	 */
	private EnumPropertyValue(Enum value)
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
		boolean r = (other instanceof EnumPropertyValue)
				&& (this.value.compareTo(((EnumPropertyValue) other).value) == 0);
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
