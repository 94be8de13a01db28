package com.lanrobex.drawing;

/**
 * Degree value.
 * 
 * <p>
 * We use integer to represent units of 1/60000 degrees. For example, a
 * degree value of 1 degree would be represented as 60000, and a degree value
 * of 1.5 degrees would be represented as 90000.
 */
public final class Angle extends IntProperty 
{
	public static final Angle zero = new Angle(0);
	
	public final Angle copyAngle()
	{
		return of(value);
	}

	@Override
	public final IntProperty copy()
	{
		return copyAngle();
	}

	public static Angle of(int a) {
		// Zero always maps to the shared zero instance, so copies of zero are not distinct
		// objects.
		return a == 0 ? zero : new Angle(a);
	}
	
	public Angle(int a) {
		super(a);
	}

	@Override
	public final String toString() {
		// Integer division truncates, so 90000 prints as 1° and 30000 prints as 0°.
		return "Degree(" + (value / 60000) + "°)";
	}

}
