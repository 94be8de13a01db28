package com.lanrobex.drawing;

/**
 * This edit is used to associate a character range with a named style.
 */
class NamedRangeEdit extends Edit {

	private int start;
	private int end;

	private String name; // name of the style
	private UndoCommand savedState; // for undo

	@Override
	public final boolean canApply(DocumentSession doc, Selection sel) {
		// A zero-length range (start == end) is accepted, but the style name must not be empty.
		boolean ok = this.start <= this.end && !EditStrings.isEmpty(this.name);
		return ok;
	}

	@Override
	public final void apply(DocumentSession doc) {
		TextDocument fw = doc.document;
		LayoutModel model = doc.getLayoutModel();
		fw.beginEdit();
		CharacterStyleProperties rp = new CharacterStyleProperties();
		rp.set(400, new StringValue(this.name));
		// The style entry is registered only when the lookup finds it; the name property is
		// written either way.
		StyleTable.Entry styleInfo = model.getStyleByName(this.name);
		if (styleInfo != null) {
			model.registerStyle(styleInfo);
		}
		int nchars = end - start;
		model.writeObject2(this.start, nchars, rp);
		// apply sets no changeRecord.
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
