package com.lanrobex.drawing;

/**
 * This edit is used to associate a character range with a named style.
 */
class NamedRangeEdit extends ChangeOp {

	private int start;
	private int end;

	private String name; // name of the style
	private UndoCommand savedState; // for undo

	@Override
	public final boolean canApply(DocumentRange doc, LayoutNode sel) {
		// A zero-length range (start == end) is accepted, but the style name must not be empty.
		boolean ok = this.start <= this.end && !EditStrings.isEmpty(this.name);
		return ok;
	}

	@Override
	public final void apply(DocumentRange doc) {
		DocumentModel fw = doc.document;
		DocumentStory model = doc.getLayoutModel();
		fw.beginEdit();
		KeyedPropertyBag rp = new KeyedPropertyBag();
		rp.setProperty(400, new StringProperty(this.name));
		// The style entry is registered only when the lookup finds it; the name property is
		// written either way.
		Entry styleInfo = model.getStyleByName(this.name);
		if (styleInfo != null) {
			model.addRowMark(styleInfo);
		}
		int nchars = end - start;
		model.setCellProps(this.start, nchars, rp);
		// apply sets no change.
		this.savedState = fw.endEdit();
	}

	@Override
	public final boolean isUndoable() {
		return false;
	}

	@Override
	public final boolean isCoalescable() {
		return false;
	}

	@Override
	protected final String serialize() {
		// The name is Base64-encoded so spaces in it cannot break the space-separated fields.
		return String.format("%d %d %d %s", 1, this.start, this.end, EditStrings.toBase64(this.name));
	}
}
