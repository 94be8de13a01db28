/*
 * Moves one character from position from to position to: subclasses supply applyAt to create it at
 * the target and may extend removeAt, which deletes it at the source.
 */
package com.lanrobex.drawing;

public abstract class MoveEdit extends ChangeOp {
	protected int from;
	protected int to;
	protected TextStyle shape;

	public MoveEdit(TextStyle shape, int from, int to) {
		this.from = from;
		this.to = to;
		this.shape = shape;
	}

	@Override
	public boolean canApply(DocumentRange doc, LayoutNode sel) {
		boolean ok;
		if (this.from == this.to) {
			ok = false;
		} else {
			// The source range is from to from+1, made empty when from+1 is the selection end; a
			// move onto itself is rejected.
			int end = this.from + 1;
			if (end == sel.getEnd()) {
				end--;
			}
			ok = sel.containsRange(this.from, end) && doc.containsRange(this.to, end);
		}
		return ok;
	}

	@Override
	public final void apply(DocumentRange doc) {
		applyAt(this.to, doc);
		// Inserting first shifts the source right by one when the target is earlier: from 5, to 2
		// removes at 6.
		removeAt((this.to < this.from) ? (this.from + 1) : this.from, doc);
		if (doc.getParagraph(this.from).isSameAs(doc.getParagraph(this.to))) {
			change = new ChangeRecord(Math.min(from, to), 1, 1);
			return;
		}
		if (this.to < this.from) {
			change = new ChangeRecord(this.to, 0, 1);
			change.next = new ChangeRecord(this.from + 1, 1, 0);
			change.merged = true;
		} else {
			change = new ChangeRecord(this.from, 1, 0);
			// Deleting at from shifts the new character left, so it is reported at to-1.
			change.next = new ChangeRecord(this.to - 1, 0, 1);
			change.next.merged = true;
		}
	}

	@Override
	public final boolean isUndoable() {
		return this.to != this.from;
	}

	protected void removeAt(int mFrom, DocumentRange doc) {
		doc.getLayoutModel().deleteRange(mFrom, 1);
	}

	@Override
	protected final String serialize() {
		return String.format("%d %d %d", 1, this.from, this.to);
	}

	protected abstract void applyAt(int mTo, DocumentRange doc);
}
