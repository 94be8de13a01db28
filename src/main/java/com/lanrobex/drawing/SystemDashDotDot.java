package com.lanrobex.drawing;

final class SystemDashDotDot extends LineDashProperty {

	/**
	 * SystemDash's {3, 1} followed by two 1, 1 pairs, six entries in all.
	 */
	@Override
	public final int[] getDashStopList() {
		return new int[] { 3, 1, 1, 1, 1, 1 };
	}

}
