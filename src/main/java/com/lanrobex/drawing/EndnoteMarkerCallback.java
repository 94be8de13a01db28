/*
 * Follows endnote text boundaries during DocumentWriter.writeRange; each boundary reached after a
 * paragraph makes the writer record one more endnote entry, which later endnote references look
 * up.
 */
package com.lanrobex.drawing;

final class EndnoteMarkerCallback implements SettingsSink {

	final DocumentWriter owner;
	int offset;

	public EndnoteMarkerCallback(DocumentWriter owner, int start) {
		this.owner = owner;
		this.offset = start;
	}

	@Override
	public final void clear() {
		owner.addFootnote();
	}

	@Override
	public final boolean hasFlag(int position) {
		// Positions are absolute, the table relative to the range start: with offset 1000,
		// position 1005 is checked as 5.
		return owner.endnoteTexts.isAt(position - offset);
	}

	@Override
	public final void setFlag(int position) {
		owner.endnoteTexts.advanceTo(position - offset);
	}

	@Override
	public final void clearFlag(int position) {
		owner.endnoteTexts.startAt(position - offset);
	}
}
