/*
 * Follows footnote text boundaries during DocumentWriter.writeRange; each boundary reached after a
 * paragraph calls addTable, whose tableRecords entry footnote references later look up.
 */
package com.lanrobex.drawing;

final class FootnoteMarkerCallback implements SettingsSink {

	final DocumentWriter owner;
	int offset;

	public FootnoteMarkerCallback(DocumentWriter owner, int start) {
		this.owner = owner;
		this.offset = start;
	}

	@Override
	public final void clear() {
		// Called only when hasFlag matched after a paragraph.
		owner.addTable();
	}

	@Override
	public final boolean hasFlag(int position) {
		// Subtracting offset maps an absolute position into the footnote range, as the table
		// expects.
		return owner.footnoteTexts.isAt(position - offset);
	}

	@Override
	public final void setFlag(int position) {
		owner.footnoteTexts.advanceTo(position - offset);
	}

	@Override
	public final void clearFlag(int position) {
		owner.footnoteTexts.startAt(position - offset);
	}
}
