/*
 * Character store backed by a single StringBuffer that only grows by appending; substring turns
 * its start and length into an end index.
 */
package com.lanrobex.drawing;

public final class StringBufferStore implements CharStore {
	StringBuffer buffer = new StringBuffer();

	@Override
	public int length() {
		return buffer.length();
	}

	@Override
	public void append(CharSequence cs) {
		buffer.append(cs);
	}

	@Override
	public char charAt(int index) {
		return buffer.charAt(index);
	}

	@Override
	public void getChars(int start, int end, char[] buffer, int offset) {
		this.buffer.getChars(start, end, buffer, offset);
	}

	@Override
	public String substring(int start, int length) {
		return buffer.substring(start, start + length);
	}
}
