package com.lanrobex.drawing;

import java.io.Serializable;

/**
 * Read access to a set of Word properties keyed by property id (0 style, 105 bold, 107 size,
 * 121 picture, 400 bookmark name, 700 field code ...). The text model stores one set per run,
 * paragraph, section and table element; a set may be a plain bag (KeyedPropertyBag), a single value
 * (SinglePropertySet) or a stack of edits over time (ChunkSequence).
 */
public abstract class WordPropertySet implements Serializable {

	/** The value held under key, or null. */
	public abstract Property findAt(int key);

	/** Puts every value of this set into result, replacing what result holds under the same key. */
	public abstract void appendTo(KeyedPropertyBag result);

	/** A plain bag with the values of this set. */
	public WordPropertySet build() {
		KeyedPropertyBag result = new KeyedPropertyBag();
		appendTo(result);
		return result;
	}

	/** A plain bag with the values of this set, then those of other over them. */
	public KeyedPropertyBag concat(KeyedPropertyBag other) {
		KeyedPropertyBag result = new KeyedPropertyBag();
		appendTo(result);
		other.appendTo(result);
		return result;
	}

	/** An independent copy. */
	public WordPropertySet copy() {
		return build();
	}

	public Property getProperty(int key) {
		return findAt(key);
	}

	public int getInt(int key, int defaultValue) {
		Property value = findAt(key);
		return value instanceof IntProperty ? ((IntProperty) value).getValue() : defaultValue;
	}

	public boolean getBool(int key, boolean defaultValue) {
		Property value = findAt(key);
		return value instanceof BoolValue ? ((BoolValue) value).getValue() : defaultValue;
	}

	public String getString(int key, String defaultValue) {
		Property value = findAt(key);
		return value instanceof StringProperty ? ((StringProperty) value).getValue() : defaultValue;
	}
}
