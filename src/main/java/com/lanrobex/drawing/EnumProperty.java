/*
 * Wraps one Enum constant as a Property that compares, prints and copies by that constant.
 */
package com.lanrobex.drawing;

public final class EnumProperty extends Property 
{
	protected Enum value;

	public static EnumProperty of(Enum value)
	{
		return new EnumProperty(value);
	}
	
	public EnumProperty(Enum value){
		this.value = value;
	}

	@Override
	public final boolean sameAs(Property other) {
		// Matches when the constants compare equal; a null value, or constants of different enum
		// types, make compareTo throw.
		return other instanceof EnumProperty
				&& (value.compareTo(((EnumProperty) other).value) == 0);
	}

	@Override
	public final String toString() {
		return value.toString();
	}

	public final Enum getValue() {
		return value;
	}

	public final EnumProperty copy() {
		return of(value);
	}

	@Override
	public final Object clone()
	{
		return copy();
	}
}
