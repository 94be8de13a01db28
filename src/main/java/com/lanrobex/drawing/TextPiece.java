/*
 * Window of length characters beginning at offset in a shared CharStore. Reads check positions
 * against the window, then shift them by offset into the store. extend widens the window in place;
 * TextTree uses this when new text lands directly after it in the same store.
 */
package com.lanrobex.drawing;

import java.io.Serializable;

public final class TextPiece implements Sized, Serializable {
	protected CharStore store;

	protected int offset;

	protected int length;

	public TextPiece(CharStore store, int start, int length) {
		this.store = store;
		this.offset = start;
		this.length = length;
	}

	public final char charAt(int index) {
		Preconditions.checkElementIndex(index, length, "index");
		return store.charAt(offset + index);
	}

	public final void getChars(int start, int end, char[] buffer, int offset) {
		// The destination offset must not pass the end of buffer, and the copied range must fit after it.
		Preconditions.checkPositionIndexes(offset, buffer.length, buffer.length);
		Preconditions.checkPositionIndexes(start, end, length);

		Preconditions.checkArgument(end - start <= buffer.length - offset);

		store.getChars(this.offset + start, this.offset + end, buffer, offset);
	}

	public final String substring(int start, int end) {
		Preconditions.checkPositionIndexes(start, end, length);
		// The store takes a start and a length, so end - start is passed: with a window offset of
		// 100, substring(2, 5) reads store characters 102 to 104.
		return store.substring(this.offset + start, end - start);
	}

	@Override
	public final int length() {
		return length;
	}

	public final void extend(int length) {
		this.length += length;
	}

	@Override
	public final String toString() {
		return substring(0, length);
	}
}
