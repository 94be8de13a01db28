/*
 * Supplies the dash stop list {4, 3, 1, 3}, built as a new array on every call.
 */
package com.lanrobex.drawing;

final class DashDot extends LineDashProperty {

	@Override
	public final int[] getDashStopList() {
		return new int[] { 4, 3, 1, 3 };
	}

}
