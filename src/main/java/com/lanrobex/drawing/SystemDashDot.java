package com.lanrobex.drawing;

final class SystemDashDot extends LineDashProperty {

	/**
	 * SystemDash's {3, 1} followed by one 1, 1 pair, four entries in all.
	 */
	@Override
	public final int[] getDashStopList() {
		return new int[] { 3, 1, 1, 1 };
	}

}
