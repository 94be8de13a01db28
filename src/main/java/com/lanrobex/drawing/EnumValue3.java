package com.lanrobex.drawing;

public final class EnumValue3 extends Property 
{
	protected Enum value;

	public static EnumValue3 of(Enum value)
	{
		return new EnumValue3(value);
	}
	
	public EnumValue3(Enum value){
		this.value = value;
	}

	@Override
	public final boolean sameAs(Property other) {
		// Values are equal when compareTo returns 0, and the value must not be null.
		return other instanceof EnumValue3
				&& (value.compareTo(((EnumValue3) other).value) == 0);
	}

	@Override
	public final String toString() {
		return value.toString();
	}

	public final Enum getValue() {
		return value;
	}

	/**
	 * Returns a new wrapper around the same enum constant.
	 */
	public final EnumValue3 copy() {
		return of(value);
	}

	@Override
	public final Object clone()
	{
		return copy();
	}
}
