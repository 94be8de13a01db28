/*
 * Pairs a position with a paragraph property set; ItemStyles.findItem matches entries on the
 * position.
 */
package com.lanrobex.drawing;

public final class IndexedEntry {
	
	public int index;
	public ParagraphPropertySet value;

}
