/*
 * Forwards SettingsSink calls to the owner's commentTexts, subtracting offset from each position
 * first. clear instead calls owner.addDrawing.
 */
package com.lanrobex.drawing;

final class CommentMarkerCallback implements SettingsSink {

	final DocumentWriter owner;
	int offset;

	public CommentMarkerCallback(DocumentWriter owner, int offset) {
		this.owner = owner;
		this.offset = offset;
	}

	@Override
	public final void clear() {
		owner.addDrawing();
	}

	@Override
	public final boolean hasFlag(int position) {
		// With offset 100, position 130 asks about 30.
		return owner.commentTexts.isAt(position - offset);
	}

	@Override
	public final void setFlag(int position) {
		owner.commentTexts.advanceTo(position - offset);
	}

	@Override
	public final void clearFlag(int position) {
		owner.commentTexts.startAt(position - offset);
	}
}
