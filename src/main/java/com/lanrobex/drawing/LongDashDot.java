package com.lanrobex.drawing;

final class LongDashDot extends LineDashProperty {

	/**
	 * LongDash's {8, 3} followed by one 1, 3 pair, four entries in all.
	 */
	@Override
	public final int[] getDashStopList() {
		return new int[] { 8, 3, 1, 3 };
	}

}
