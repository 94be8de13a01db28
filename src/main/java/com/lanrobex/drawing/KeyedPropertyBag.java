package com.lanrobex.drawing;

import android.util.SparseArray;

/**
 * A bag of property values keyed by property id, as the run and paragraph property handlers
 * fill it (for example 105 bold, 107 size, 117 spacing). It is the plain, writable kind of
 * WordPropertySet that the text model stores.
 */
public class KeyedPropertyBag extends WordPropertySet {

	protected transient SparseArray values = new SparseArray(8);

	public KeyedPropertyBag() {
	}

	public final void setProperty(int key, Property value) {
		values.put(key, value);
	}

	public final Property getProperty(int key) {
		return (Property) values.get(key);
	}

	public final void remove(int key) {
		values.remove(key);
	}

	/**
	 * The int held under key, or defaultValue when the key holds no int value.
	 */
	public final int getInt(int key, int defaultValue) {
		Object value = values.get(key);
		return value instanceof IntProperty ? ((IntProperty) value).getValue() : defaultValue;
	}

	/**
	 * A new bag with the same entries; the values themselves are shared.
	 */
	public KeyedPropertyBag copy() {
		KeyedPropertyBag copy = new KeyedPropertyBag();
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

	@Override
	public Property findAt(int key) {
		return getProperty(key);
	}

	@Override
	public void appendTo(KeyedPropertyBag result) {
		int size = values.size();
		for (int i = 0; i < size; i++) {
			result.values.put(values.keyAt(i), values.valueAt(i));
		}
	}

	/** SparseArray is not serializable: the entries are written one by one. */
	private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
		out.defaultWriteObject();
		int size = values.size();
		out.writeInt(size);
		for (int i = 0; i < size; i++) {
			out.writeInt(values.keyAt(i));
			out.writeObject(values.valueAt(i));
		}
	}

	private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
		in.defaultReadObject();
		values = new SparseArray(8);
		int size = in.readInt();
		for (int i = 0; i < size; i++) {
			values.put(in.readInt(), in.readObject());
		}
	}
}
