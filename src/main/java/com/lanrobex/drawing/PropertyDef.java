package com.lanrobex.drawing;

import java.io.Serializable;

/**
 * A property key of a PropertySet: its slot index and the value it resolves to when no node sets
 * it.
 */
public final class PropertyDef implements Serializable {

	final int index;
	private final Serializable defaultValue;

	private PropertyDef(int index, Serializable defaultValue) {
		this.index = index;
		this.defaultValue = defaultValue;
	}

	public static PropertyDef of(int index, Serializable defaultValue) {
		return new PropertyDef(index, defaultValue);
	}

	public Serializable getDefault() {
		return defaultValue;
	}
}
