/*
 * Holds a position and a paragraph property set; the constructor sets only the position.
 */
package com.lanrobex.drawing;

public final class IndexedEntryBuilder {

	public int index;
	public ParagraphPropertySet value;

	public IndexedEntryBuilder(final int index) {
		this.index = index;
	}
	
}
