package com.lanrobex.drawing;

/**
 * A text element of a SpreadsheetML part (a string's t, a cell's v): its text goes to the part
 * reader.
 */
final class SheetText extends TextElement {
	private final SpreadsheetPart part;

	SheetText(SpreadsheetPart part, String name) {
		super(SpreadsheetPart.SML, name);
		this.part = part;
	}

	@Override
	protected final void setValue(String text) {
		part.onText(getName(), text);
	}
}
