/*
 * Keeps ints in an array that doubles when full. get and set check the index against size, not
 * against the array's length.
 */
package com.lanrobex.drawing;

import java.io.Serializable;
import java.util.Arrays;

/**
 * A growable list of ints.
 */
public final class IntList implements Serializable {

	private int[] values;

	private int size;

	public IntList() {
		this(8);
	}

	public IntList(int capacity) {
		// The array is at least 1 long, so doubling in add never leaves it at length 0.
		values = new int[Math.max(capacity, 1)];
	}

	public int get(int index) {
		Preconditions.checkElementIndex(index, size, "index");
		return values[index];
	}

	public void set(int index, int value) {
		Preconditions.checkElementIndex(index, size, "index");
		values[index] = value;
	}

	public void add(int value) {
		if (size == values.length) {
			values = Arrays.copyOf(values, size * 2);
		}
		values[size++] = value;
	}

	public int size() {
		return size;
	}

	public void clear() {
		// The array keeps its length after clear.
		size = 0;
	}
}
