package com.lanrobex.drawing;

/**
 * A reference to a text of the slide list (OutlineTextRefAtom) by index.
 */
public final class ConnectionSite {

	final int index;

	ConnectionSite(int index) {
		this.index = index;
	}

	public final int getIndex() {
		return index;
	}
}
