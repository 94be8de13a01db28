/*
 * Supplies the dash stop list {4, 3}, built as a new array on every call.
 */
package com.lanrobex.drawing;

final class Dash extends LineDashProperty {

	@Override
	public final int[] getDashStopList() {
		return new int[] { 4, 3 };
	}

}
