package com.lanrobex.drawing;

import java.util.ConcurrentModificationException;

/**
 * Base of the iterators over a RangeMap: they fail when the map changes under them.
 */
abstract class AbstractRangeIterator {

	private boolean started;

	private int expectedModCount;

	/** The map's modification count now. */
	protected abstract int currentModCount();

	/**
	 * Remembers the map's modification count on the first call and throws when a later call
	 * finds it changed.
	 */
	protected final void checkForComodification() {
		int count = currentModCount();
		if (!started) {
			started = true;
			expectedModCount = count;
		} else if (count != expectedModCount) {
			throw new ConcurrentModificationException();
		}
	}
}
