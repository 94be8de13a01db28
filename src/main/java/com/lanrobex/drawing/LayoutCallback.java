/*
 * Keeps the note table in step with the main text and, at a table boundary after a paragraph,
 * emits the section entry just passed.
 */
package com.lanrobex.drawing;

final class LayoutCallback implements SettingsSink {

	final DocumentWriter owner;

	LayoutCallback(DocumentWriter doc) {
		owner = doc;
	}

	@Override
	public final void clearFlag(int position) {
		owner.noteTable.startAt(position);
	}

	@Override
	public final void setFlag(int position) {
		owner.noteTable.advanceTo(position);
	}

	@Override
	public final void clear() {
		owner.finishLastSection();
	}

	@Override
	public final boolean hasFlag(int position) {
		DocumentWriter ole = owner;
		return ole.noteTable.isAt(ole.walker.position);
	}
}
