package com.lanrobex.drawing;

final class Solid extends LineDashProperty {

	/**
	 * Returns null, not an empty array, and isEqualTo treats it as unequal to any list.
	 */
	@Override
	public final int[] getDashStopList() {
		return null;
	}

}
