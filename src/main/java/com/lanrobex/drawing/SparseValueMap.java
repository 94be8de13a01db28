package com.lanrobex.drawing;

import java.io.Serializable;
import java.util.Arrays;

/**
 * A map from int keys to values, kept as two arrays sorted by key.
 */
public final class SparseValueMap implements Serializable {

	private int[] keys;
	private Object[] values;
	private int size;

	public SparseValueMap(int initialCapacity) {
		int capacity = Math.max(initialCapacity, 1);
		keys = new int[capacity];
		values = new Object[capacity];
	}

	public int size() {
		return size;
	}

	public int keyAt(int index) {
		return keys[index];
	}

	public Object valueAt(int index) {
		return values[index];
	}

	/**
	 * The value under key, or null.
	 */
	public Object get(int key) {
		int i = Arrays.binarySearch(keys, 0, size, key);
		return i >= 0 ? values[i] : null;
	}

	/**
	 * Adds the value or replaces the one already under key.
	 */
	public void put(int key, Object value) {
		int i = Arrays.binarySearch(keys, 0, size, key);
		if (i >= 0) {
			values[i] = value;
			return;
		}
		i = -i - 1;
		if (size == keys.length) {
			keys = Arrays.copyOf(keys, size * 2);
			values = Arrays.copyOf(values, size * 2);
		}
		System.arraycopy(keys, i, keys, i + 1, size - i);
		System.arraycopy(values, i, values, i + 1, size - i);
		keys[i] = key;
		values[i] = value;
		size++;
	}

	public void clear() {
		Arrays.fill(values, 0, size, null);
		size = 0;
	}
}
