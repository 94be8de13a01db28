package com.lanrobex.drawing;

import java.io.Serializable;

/**
 * Mutable records for returning from {@link RangeMap#find} and
 * {@link RangeMap#values}.
 */
public final class Entry implements Serializable
{
	/**
	 * Start position of the value.
	 */
	int start;
	/**
	 * End position of the value.
	 */
	int end;
	/**
	 * Value of this range.
	 */
	Serializable value;

	public final int getStart()
	{
		return start;
	}

	/**
	 * For runs from values and find this is one past the last position; for zero-length entries it
	 * equals start.
	 */
	public final int getEnd()
	{
		return end;
	}

	public final Serializable getValue()
	{
		return value;
	}

	/**
	 * Two entries are equal when they hold the same value object; positions are ignored.
	 */
	@Override
	public final boolean equals(Object other)
	{
		return value == ((Entry) other).value;
	}
}
