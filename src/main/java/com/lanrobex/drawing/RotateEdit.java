/*
 * Per paragraph in a range, changes the indent level of numbered paragraphs or sets a text angle
 * on the others, as one edit.
 */
package com.lanrobex.drawing;

public class RotateEdit extends ChangeOp {
	private int start;
	private int end;

	RotateEdit() {
		// nothing
	}

	@Override
	public final boolean canApply(DocumentRange doc, LayoutNode sel) {
		// The range is widened to at least one character, then snapped to the first and last leaf
		// boundaries in the selection; a missing leaf rejects the edit.
		this.end = Math.max(this.start + 1, this.end);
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
		rotateRange(doc, false);
	}

	private void rotateRange(DocumentRange doc, boolean reverse) {
		DocumentModel fw = doc.document;
		fw.beginEdit();
		DocumentStory model = doc.getLayoutModel();
		for (int pos = this.start, next; pos < this.end; pos = next) {
			ParagraphRange paragraph = doc.getParagraph(pos);
			next = paragraph.getEnd();
			int nchars = next - pos;
			if (paragraph.hasNumbering()) {
				// 处理段落缩进
				int indentChange = (reverse) ? -1 : 1;
				// The indent moves only when the model reports a matching property for the step,
				// +1 here or -1 in reverse.
				boolean ok = model.hasMatchingProperty(pos, next, indentChange);
				if (ok) {
					model.adjustIndent(pos, nchars, indentChange);
				}
			} else {
				// 处理文字旋转
				int angle = (Units.normalizeAngle(paragraph.getLeftIndent())) + ((reverse) ? -360 : 360);
				// Property 200 takes the normalized left indent plus 360, or minus 360 in reverse:
				// a normalized 30 becomes 390.
				KeyedPropertyBag rp = new KeyedPropertyBag();
				rp.setProperty(200, IntProperty.valueOf(angle));
				model.setCharProperties(pos, nchars, rp);
			}
		}
		fw.endEdit();
		int nchars = this.end - this.start;
		change = new ChangeRecord(this.start, nchars, nchars);
	}

	@Override
	protected final String serialize() {
		return String.format("%d %d %d", 1, this.start, this.end);
	}

	@Override
	public final boolean isCoalescable() {
		return false;
	}
}
