package com.lanrobex.drawing;

/**
 * A paragraph of a binary document as its PAPX gives it: the style index, the paragraph
 * properties and where it stands in a table.
 */
public final class ParaHeader {

	/** The style index (istd). */
	public int index;

	/** The paragraph properties; key 0 is the style. */
	public ParagraphPropertyBag properties = new ParagraphPropertyBag();

	/** The table nesting depth; 0 outside tables. */
	public int depth;
	public boolean inTable;

	/** Whether the paragraph mark ends a table row, or a cell. */
	public boolean rowEnd;
	public boolean cellEnd;
}
