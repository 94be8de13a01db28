package com.lanrobex.drawing;

final class LongDash extends LineDashProperty {

	/**
	 * Keeps Dash's gap entry of 3 and doubles the first entry from 4 to 8.
	 */
	@Override
	public final int[] getDashStopList() {
		return new int[] { 8, 3 };
	}

}
