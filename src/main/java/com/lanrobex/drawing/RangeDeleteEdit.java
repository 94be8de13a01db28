/*
 * Applies run properties from styleSource to the range start to end as one recorded edit,
 * reporting the same count replaced in place; canApply rejects empty or reversed ranges.
 */
package com.lanrobex.drawing;

public class RangeDeleteEdit extends ChangeOp {
	private int start;
	private int end;
	private CharacterProperties styleSource;
	private UndoCommand savedState;

	RangeDeleteEdit() {
		// nothing
	}

	@Override
	public final boolean canApply(DocumentRange doc, LayoutNode sel) {
		boolean ok = this.start < this.end;
		return ok;
	}

	@Override
	public final void apply(DocumentRange doc) {
		KeyedPropertyBag rp = styleSource.toRunProperties();
		DocumentStory model = doc.getLayoutModel();
		int nchars = this.end - this.start;
		doc.document.beginEdit();
		model.setCharProperties(this.start, nchars, rp);
		this.savedState = doc.document.endEdit();
		change = new ChangeRecord(start, nchars, nchars);
	}

	@Override
	public final boolean isCoalescable() {
		return false;
	}

	@Override
	protected final String serialize() {
		// Only the constant is serialized; start, end and styleSource are not written.
		return String.format("%d", 1);
	}
}
