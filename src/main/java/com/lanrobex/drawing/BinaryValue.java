package com.lanrobex.drawing;

/**
 * A property value of raw bytes, such as a font's PANOSE number.
 */
public final class BinaryValue extends Property {

	private final byte[] value;

	public BinaryValue(byte[] value) {
		this.value = value;
	}

	public byte[] getValue() {
		return value;
	}
}
