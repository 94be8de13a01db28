package com.lanrobex.drawing;

/**
 * Makes the bit fields of the binary document's structures.
 */
public final class FlagFactory {

	private FlagFactory() {
	}

	public static BitFlag of(int mask) {
		return new BitFlag(mask);
	}
}
