package com.lanrobex.drawing;

import java.util.Arrays;

/**
 * Integer-array property value. The shared constants are subclasses with fixed contents, and NONE
 * stands for no array.
 */
abstract public class IntArrayValue2 implements PropertyValue {

	public final static IntArrayValue2 NONE = new IntArrayNone();
	public final static IntArrayValue2 FOUR_THREE = new IntArrayFourThree();
	public final static IntArrayValue2 FOUR_THREE_ONE_THREE = new IntArrayFourThreeOneThree();
	public final static IntArrayValue2 ONE_THREE = new IntArrayOneThree();
	public final static IntArrayValue2 EIGHT_THREE = new IntArrayEightThree();
	public final static IntArrayValue2 EIGHT_THREE_ONE_THREE = new IntArrayEightThreeOneThree();
	public final static IntArrayValue2 EIGHT_THREE_ONE_THREE_ONE_THREE = new IntArrayEightThreeOneThreeOneThree();
	public final static IntArrayValue2 ONE = new IntArrayOne();
	public final static IntArrayValue2 THREE_ONE = new IntArrayThreeOne();
	public final static IntArrayValue2 THREE_ONE_ONE_ONE = new IntArrayThreeOneOneOne();
	public final static IntArrayValue2 THREE_ONE_ONE_ONE_ONE_ONE = new IntArrayThreeOneOneOneOneOne();
	public final static IntArrayValue2 ONE_ONE = new IntArrayOneOne();

	@Override
	public final boolean matches(PropertyValue o) {
		if (o instanceof IntArrayValue2) {
			final IntArrayValue2 otherValue = (IntArrayValue2) o;
			// Every fixed subclass builds a new array on each call, so each comparison allocates
			// both arrays.
			final int[] otherValues = otherValue.getValues();
			final int[] values = getValues();
			// Arrays.equals compares element by element and treats two nulls as equal, so NONE
			// matches any value whose getValues() is null.
			if (Arrays.equals(values, otherValues)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 
	 * @return Values of the array, or null.
	 */
	abstract public int[] getValues();
}
