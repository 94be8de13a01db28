package com.lanrobex.drawing;

final class LongDashDotDot extends LineDashProperty {

	/**
	 * LongDash's {8, 3} followed by two 1, 3 pairs, six entries in all.
	 */
	@Override
	public final int[] getDashStopList() {
		return new int[] { 8, 3, 1, 3, 1, 3 };
	}

}
