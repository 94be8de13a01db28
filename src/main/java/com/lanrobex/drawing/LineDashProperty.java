/*
 * Base for the line dash patterns, where each subclass supplies only its stop list. Twelve shared
 * constants serve as canonical instances. normalize() maps an instance to the constant of its
 * class, and clone() returns that constant rather than a new object. Two dash values are compared
 * by their stop lists, not by their classes.
 */
package com.lanrobex.drawing;

import java.util.Arrays;

public abstract class LineDashProperty extends Property {

	public static final LineDashProperty SOLID = new Solid();
	public static final LineDashProperty DASH = new Dash();
	public static final LineDashProperty DASH_DOT = new DashDot();
	public static final LineDashProperty SQUARE_DOT = new SquareDot();
	public static final LineDashProperty LONG_DASH = new LongDash();
	public static final LineDashProperty LONG_DASH_DOT = new LongDashDot();
	public static final LineDashProperty LONG_DASH_DOT_DOT = new LongDashDotDot();
	public static final LineDashProperty ROUND_DOT = new RoundDot();
	public static final LineDashProperty SYSTEM_DASH = new SystemDash();
	public static final LineDashProperty SYSTEM_DASH_DOT = new SystemDashDot();
	public static final LineDashProperty SYSTEM_DASH_DOT_DOT = new SystemDashDotDot();
	public static final LineDashProperty SYSTEM_DOT = new SystemDot();

	@Override
	public Object clone() {
		return normalize();
	}

	@Override
	public final boolean sameAs(Property that) {
		if (that instanceof LineDashProperty) {
			// Arrays.equals treats two null lists as equal, so a Solid, whose list is null,
			// matches another null list and no non-null one. Two non-null lists must agree entry
			// by entry: {1, 3} and {1, 1} differ at the second stop.
			final int[] thatStops = ((LineDashProperty) that).getDashStopList();
			final int[] thisStops = getDashStopList();
			return Arrays.equals(thisStops, thatStops);
		}
		return false;
	}

	/** Returns the shared constant of the same dash kind, falling back to SOLID. */
	public final LineDashProperty normalize() {
		// The checks run in order against each constant's class, and because each pattern class is
		// final, every check is an exact class match. A Solid reaches the last branch only after
		// failing all the other tests.
		return DASH.getClass().isInstance(this) ? DASH : DASH_DOT.getClass().isInstance(this) ? DASH_DOT : SQUARE_DOT
				.getClass().isInstance(this) ? SQUARE_DOT : LONG_DASH.getClass().isInstance(this) ? LONG_DASH
				: LONG_DASH_DOT.getClass().isInstance(this) ? LONG_DASH_DOT
						: LONG_DASH_DOT_DOT.getClass().isInstance(this) ? LONG_DASH_DOT_DOT
								: ROUND_DOT.getClass().isInstance(this) ? ROUND_DOT
										: SYSTEM_DASH.getClass().isInstance(this) ? SYSTEM_DASH
												: SYSTEM_DASH_DOT.getClass().isInstance(this) ? SYSTEM_DASH_DOT
														: SYSTEM_DASH_DOT_DOT.getClass().isInstance(this) ? SYSTEM_DASH_DOT_DOT
																: SYSTEM_DOT.getClass().isInstance(this) ? SYSTEM_DOT
																		: SOLID;
	}

	@Override
	public String toString() {
		// Arrays.toString prints null for Solid's list, giving "LineDashProperty
		// [getDashStopList()=null]", while DASH prints [4, 3].
		return "LineDashProperty [getDashStopList()=" + Arrays.toString(getDashStopList()) + "]";
	}

	public abstract int[] getDashStopList();

}
