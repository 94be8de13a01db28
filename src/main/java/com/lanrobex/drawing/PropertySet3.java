package com.lanrobex.drawing;

import android.util.SparseArray;

/**
 * A bag of property values keyed by property id, as the run and paragraph property handlers
 * fill it (for example 105 bold, 107 size, 117 spacing).
 */
public class PropertySet3 {

	protected SparseArray values = new SparseArray(8);

	public PropertySet3() {
	}

	public final void setProperty(int key, Property value) {
		values.put(key, value);
	}

	public final Property getProperty(int key) {
		return (Property) values.get(key);
	}

	/**
	 * The int held under key, or defaultValue when the key holds no int value.
	 */
	public final int getInt(int key, int defaultValue) {
		Object value = values.get(key);
		return value instanceof Bitmap2 ? ((Bitmap2) value).getValue() : defaultValue;
	}

	/**
	 * A new bag with the same entries; the values themselves are shared.
	 */
	public PropertySet3 copy() {
		PropertySet3 copy = new PropertySet3();
		int size = values.size();
		for (int i = 0; i < size; i++) {
			copy.values.put(values.keyAt(i), values.valueAt(i));
		}
		return copy;
	}

	@Override
	public String toString() {
		return values.toString();
	}
}
