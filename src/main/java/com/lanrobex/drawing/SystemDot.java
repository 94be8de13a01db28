package com.lanrobex.drawing;

final class SystemDot extends LineDashProperty {

	/**
	 * Two entries of 1, differing from RoundDot's {1} only by length.
	 */
	@Override
	public final int[] getDashStopList() {
		return new int[] { 1, 1 };
	}

}
