package com.lanrobex.drawing;

/**
 * Represents no array: getValues() returns null, not an empty array.
 */
final class IntArrayNone extends IntArrayValue2 {

	@Override
	public final int[] getValues() {
		return null;
	}

}
