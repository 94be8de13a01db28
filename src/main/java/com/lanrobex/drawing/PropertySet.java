package com.lanrobex.drawing;

import java.io.Serializable;

/**
 * Values stored by PropertyDef, one slot per key index. An unset slot holds null.
 */
public class PropertySet implements Serializable {

	private final Serializable[] values;

	public PropertySet(int size) {
		values = new Serializable[size];
	}

	public final Serializable get(PropertyDef key) {
		return values[key.index];
	}

	public final void put(PropertyDef key, Serializable value) {
		values[key.index] = value;
	}
}
