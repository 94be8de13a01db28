package com.lanrobex.drawing;

import java.util.Arrays;

/**
 * A property whose value is a few bytes, such as a font's panose1 classification.
 */
public class ByteArrayValue extends Property {

	private static final long serialVersionUID = 1L;

	private final byte[] value;

	public ByteArrayValue(byte[] value) {
		this.value = value;
	}

	public final byte[] getValue() {
		return value;
	}

	@Override
	public boolean sameAs(Property other) {
		return other instanceof ByteArrayValue && Arrays.equals(((ByteArrayValue) other).value, value);
	}
}
