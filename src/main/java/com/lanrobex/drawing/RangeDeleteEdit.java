package com.lanrobex.drawing;

public class RangeDeleteEdit extends Edit {
	private int start;
	private int end;
	private RunStyle styleSource;
	private UndoCommand savedState;

	RangeDeleteEdit() {
		// nothing
	}

	@Override
	public final boolean canApply(DocumentSession doc, Selection sel) {
		// An empty or reversed range is rejected, so nchars in apply is always at least 1.
		boolean ok = this.start < this.end;
		return ok;
	}

	@Override
	public final void apply(DocumentSession doc) {
		// The text stays in place; only its run properties are rewritten, and the record reports
		// the same length before and after.
		RunProperties rp = styleSource.toRunProperties();
		LayoutModel model = doc.getLayoutModel();
		int nchars = this.end - this.start;
		doc.document.beginEdit();
		model.writeObject2(this.start, nchars, rp);
		this.savedState = doc.document.endEdit();
		changeRecord = new Edit.ChangeRecord(start, nchars, nchars);
	}

	@Override
	public final boolean isCoalescable() {
		return false;
	}

	@Override
	protected final String serialize() {
		return String.format("%d", 1);
	}
}
