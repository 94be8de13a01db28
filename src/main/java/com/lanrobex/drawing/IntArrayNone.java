/*
 * Dash pattern with no values: getValues returns null rather than an empty array.
 */
package com.lanrobex.drawing;

final class IntArrayNone extends DashPatternValue {

	@Override
	public final int[] getValues() {
		return null;
	}

}
