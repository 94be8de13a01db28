/*
 * Eagerly created singleton; releaseCache is synchronized and drops the held CacheToken and
 * requests garbage collection only when a token is present.
 */
package com.lanrobex.drawing;

public final class MemoryReleaser {

	// instance

	private static final MemoryReleaser instance = new MemoryReleaser();

	public static MemoryReleaser getInstance() {
		return instance;
	}

	// constructor

	private MemoryReleaser() {
	}

	// methods

	private CacheToken cachedToken = null;

	public synchronized final void releaseCache() {
		if (cachedToken != null) {
			cachedToken = null;
			System.gc();
		}
	}
}
