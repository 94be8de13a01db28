package com.lanrobex.drawing;

import java.util.Arrays;

/**
 * Integer-array property value. The shared constants are subclasses with fixed contents, and NONE
 * stands for no array.
 */
abstract public class DashPatternValue implements PropertyValue {

	public final static DashPatternValue NONE = new IntArrayNone();
	public final static DashPatternValue FOUR_THREE = new IntArrayFourThree();
	public final static DashPatternValue FOUR_THREE_ONE_THREE = new IntArrayFourThreeOneThree();
	public final static DashPatternValue ONE_THREE = new IntArrayOneThree();
	public final static DashPatternValue EIGHT_THREE = new IntArrayEightThree();
	public final static DashPatternValue EIGHT_THREE_ONE_THREE = new IntArrayEightThreeOneThree();
	public final static DashPatternValue EIGHT_THREE_ONE_THREE_ONE_THREE = new IntArrayEightThreeOneThreeOneThree();
	public final static DashPatternValue ONE = new IntArrayOne();
	public final static DashPatternValue THREE_ONE = new IntArrayThreeOne();
	public final static DashPatternValue THREE_ONE_ONE_ONE = new IntArrayThreeOneOneOne();
	public final static DashPatternValue THREE_ONE_ONE_ONE_ONE_ONE = new IntArrayThreeOneOneOneOneOne();
	public final static DashPatternValue ONE_ONE = new IntArrayOneOne();

	@Override
	public final boolean matches(PropertyValue o) {
		if (o instanceof DashPatternValue) {
			final DashPatternValue otherValue = (DashPatternValue) o;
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
