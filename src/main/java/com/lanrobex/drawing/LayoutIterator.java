package com.lanrobex.drawing;

import java.util.ListIterator;

/**
 * Iterates over the items of a ChunkedList.
 */
public interface LayoutIterator extends ListIterator {

	/** The item last returned has changed its length and height by these amounts. */
	void invalidate(int lengthDelta, int heightDelta);
}
