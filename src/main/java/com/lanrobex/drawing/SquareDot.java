package com.lanrobex.drawing;

final class SquareDot extends LineDashProperty {

	/**
	 * Starts like RoundDot's {1} but has two entries, so the two never compare equal.
	 */
	@Override
	public final int[] getDashStopList() {
		return new int[] { 1, 3 };
	}

}
