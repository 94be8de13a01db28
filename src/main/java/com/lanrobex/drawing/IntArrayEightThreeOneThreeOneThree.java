/*
 * Fixed dash pattern; getValues returns a new {8, 3, 1, 3, 1, 3} array each call.
 */
package com.lanrobex.drawing;

final class IntArrayEightThreeOneThreeOneThree extends DashPatternValue {

	@Override
	public final int[] getValues() {
		return (new int[] { 8, 3, 1, 3, 1, 3 });
	}

}
