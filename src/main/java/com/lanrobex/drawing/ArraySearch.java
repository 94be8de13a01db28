package com.lanrobex.drawing;

/**
 * Binary search over a sorted range of an int array.
 */
final class ArraySearch {

	private ArraySearch() {
	}

	/** The first index in [from, to) whose value is at least key, or to when there is none. */
	static int lowerBound(int[] values, int key, int from, int to) {
		int low = from;
		int high = to;
		while (low < high) {
			int mid = (low + high) >>> 1;
			if (values[mid] < key) {
				low = mid + 1;
			} else {
				high = mid;
			}
		}
		return low;
	}
}
