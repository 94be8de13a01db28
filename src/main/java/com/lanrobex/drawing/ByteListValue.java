package com.lanrobex.drawing;

import java.util.ArrayList;

/**
 * A property whose value is a list of bytes.
 */
public final class ByteListValue extends Property {

	private final ArrayList<Byte> value;

	public ByteListValue(ArrayList<Byte> value) {
		this.value = value;
	}

	public ArrayList<Byte> getValue() {
		return value;
	}

	@Override
	public boolean sameAs(Property other) {
		return other instanceof ByteListValue && ((ByteListValue) other).value.equals(value);
	}
}
