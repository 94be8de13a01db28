/*
 * Applies a paragraph style's properties to every paragraph touching a range, as one recorded
 * edit.
 */
package com.lanrobex.drawing;

public class StyleApplyEdit extends ChangeOp {
	private int start;
	private int end;
	private ParaStyle style;
	private UndoCommand savedState;

	StyleApplyEdit() {
	}

	@Override
	public final boolean canApply(DocumentRange doc, LayoutNode sel) {
		// 选择段落至少包含一个有效tchar，不能为空。

		this.end = Math.max(this.start + 1, this.end);
		// An empty range is widened to one character, so start 8 and end 8 become 8 to 9, then
		// both ends snap to their leaf boundaries; a missing leaf rejects it.
		SimpleTextRange rangeInput = new SimpleTextRange(this.start, this.end);
		sel.applyRange(rangeInput);
		TextLayout firstParagraph = sel.findLeaf(this.start);
		TextLayout lastParagraph = sel.findLeaf(this.end - 1);
		boolean ok = (firstParagraph != null && lastParagraph != null);
		if (ok) {
			this.start = firstParagraph.getStart();
			this.end = lastParagraph.getEnd();
		}
		return ok;
	}

	@Override
	public final void apply(DocumentRange doc) {
		WordPropertySet rp = this.style.paragraphProperties;
		DocumentStory model = doc.getLayoutModel();
		doc.document.beginEdit();
		// Walks paragraph by paragraph: each step covers pos to that paragraph's end, so the loop
		// stops once end is reached.
		for (int pos = this.start, next; pos < this.end; pos = next) {
			ParagraphRange paragraph = doc.getParagraph(pos);
			next = paragraph.getEnd();
			// apply to everything, including the paragraph mark
			int nchars = next - pos;
			model.applyPropertiesToRange(pos, nchars, rp);
		}
		this.savedState = doc.document.endEdit();
		int nchars = this.end - this.start;
		change = new ChangeRecord(this.start, nchars, nchars);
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
