package com.lanrobex.drawing;

/**
 * The paragraph properties of one paragraph or style (alignment, indents, spacing, borders,
 * numbering ...), as the readers fill them.
 */
public class ParagraphPropertyBag extends KeyedPropertyBag {

	public ParagraphPropertyBag() {
	}

	@Override
	public ParagraphPropertyBag copy() {
		ParagraphPropertyBag copy = new ParagraphPropertyBag();
		appendTo(copy);
		return copy;
	}
}
