package com.lanrobex.drawing;

/**
 * A reference to a font of the document's font collection by index.
 */
public final class FontRef {

	final int index;

	public FontRef(int index) {
		this.index = index;
	}

	public final int getIndex() {
		return index;
	}
}
