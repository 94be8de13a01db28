/*
 * Applies another document model's content at a position through applyDelta, recording the edit
 * once and replaying it on later applies.
 */
package com.lanrobex.drawing;

public class FontEdit extends ChangeOp {
	private DocumentModel document;
	private int position;
	private int length;
	private UndoCommand savedState;
	private String fontName;

	FontEdit() {
	}

	public FontEdit(DocumentModel document, int position) {
		this.document = document;
		this.position = position;
	}

	@Override
	public final boolean canApply(DocumentRange documentSession, LayoutNode sel) {
		return documentSession.contains(this.position);
	}

	@Override
	public final void apply(DocumentRange documentSession) {
		// The first apply performs the delta and keeps its undo command; later applies replay that
		// command and only bump editCount, so length and fontName stay as first computed.
		if (this.savedState == null) {
			documentSession.document.beginEdit();
			this.length = documentSession.getLayoutModel().applyDelta(this.document, this.position);
			this.savedState = documentSession.document.endEdit();
			DocumentStory stringBuf = this.document.mainText;
			// fontName holds the normalized full text of the other model's main story, which
			// serialize writes as Base64.
			this.fontName = EditStrings.normalize(stringBuf.getText(0, stringBuf.getTotalLength()).toString());
		} else {
			UndoCommand cmd = this.savedState;
			cmd.reapply();
			++documentSession.document.editCount;
		}
		this.change = new ChangeRecord(this.position, 0, this.length);
	}

	@Override
	protected final String serialize() {
		return String.format("%d %d %d %s", 1, this.position, this.length, EditStrings.toBase64(this.fontName));
	}
}
