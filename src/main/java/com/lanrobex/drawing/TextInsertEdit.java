/*
 * Inserts text at a position and tags it with a style name, as one recorded edit.
 */
package com.lanrobex.drawing;

class TextInsertEdit extends ChangeOp {
	private int position;
	private String text;
	private String styleText;
	private UndoCommand savedState;

	@Override
	public final boolean canApply(DocumentRange doc, LayoutNode sel) {
		boolean ok = doc.contains(this.position);
		if (ok) {
			// Text is normalized but, unlike TextBlockEdit, empty text is not rejected.
			this.text = EditStrings.normalize(this.text);
		}
		return ok;
	}

	@Override
	public final void apply(DocumentRange doc) {
		doc.document.beginEdit();
		DocumentStory model = doc.getLayoutModel();
		model.insertText(this.position, this.text);
		int nchars = this.text.length();
		// The style name spans exactly the inserted characters, also reported as the change.
		model.setStyleName(this.position, nchars, this.styleText);
		this.savedState = doc.document.endEdit();
		change = new ChangeRecord(this.position, 0, nchars);
	}

	@Override
	protected final String serialize() {
		return String.format("%d %d %s %s", 1, this.position, EditStrings.toBase64(this.text), EditStrings.toBase64(this.styleText));
	}
}
