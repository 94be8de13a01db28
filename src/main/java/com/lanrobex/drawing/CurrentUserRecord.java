package com.lanrobex.drawing;

/**
 * The CurrentUserAtom of a binary presentation: where the last edit of the document stream is.
 */
public final class CurrentUserRecord {

	final int offset;

	CurrentUserRecord(int offset) {
		this.offset = offset;
	}

	public final int getOffset() {
		return offset;
	}
}
