package com.lanrobex.drawing;

/**
 * The bytes of a record that is kept only until the conversion has read what it needs.
 */
public final class DisposableRecord {

	private byte[] data;

	DisposableRecord(byte[] data) {
		this.data = data;
	}

	public final byte[] getData() {
		return data;
	}

	public final void dispose() {
		data = null;
	}
}
