package com.lanrobex.drawing;

final class RoundDot extends LineDashProperty {

	/**
	 * The only kind with an odd-length list: a single entry of 1.
	 */
	@Override
	public final int[] getDashStopList() {
		return new int[] { 1 };
	}

}
