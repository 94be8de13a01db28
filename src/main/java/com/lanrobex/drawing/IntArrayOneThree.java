/*
 * Fixed dash pattern; getValues returns a new {1, 3} array on each call.
 */
package com.lanrobex.drawing;

final class IntArrayOneThree extends DashPatternValue {

	@Override
	public final int[] getValues() {
		return (new int[] { 1, 3 });
	}

}
